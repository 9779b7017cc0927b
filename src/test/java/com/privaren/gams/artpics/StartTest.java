/*
 * Robolectric tests of the app start, covering the splash timing, the menu's links to settings and
 * scores, and the photos entry. The photos entry first asks for image access and, once that is
 * granted, ends at the blocked screen instead of the photo screen.
 */
package com.privaren.gams.artpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.privaren.gams.artpics.activity.LoadingActivity;
import com.privaren.gams.artpics.activity.MainActivity;
import com.privaren.gams.artpics.activity.PzSettingsActivity;
import com.privaren.gams.artpics.activity.pzScoreDialogActivity;
import com.wond.hsum.a.aa.BlockedActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

/** The start and the main menu. */
public class StartTest extends AppTestBase {

	/** The README's start: the app boots, the splash shows and 1500 ms later the menu opens. */
	@Test
	public void splashOpensMainMenuAfter1500ms() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof GilrPzApp);
		// setup runs the splash through its whole start.
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		// Clearing earlier starts means only the delayed menu start can be seen below.
		shadowOf(loading).clearNextStartedActivities();
		// At 1400 ms nothing has started. After 100 ms more, so 1500 in all, the menu opens and
		// the splash finishes.
		idle(1400);
		assertNull(shadowOf(loading).peekNextStartedActivity());
		idle(100);
		next(loading, MainActivity.class);
		assertTrue(loading.isFinishing());
		System.out.println("START: LoadingActivity opened MainActivity after 1500 ms");
	}

	@Test
	public void menuOpensSettingsAndScores() {
		main.findViewById(R.id.setting_layout).performClick();
		next(main, PzSettingsActivity.class);
		main.findViewById(R.id.slidepuzzle_scores_layout).performClick();
		next(main, pzScoreDialogActivity.class);
	}

	@Test
	public void photosAsksForPermissionThenStopsAtTheUseCheck() {
		String permission = Manifest.permission.READ_MEDIA_IMAGES;
		// main already asked for READ_MEDIA_IMAGES when it started.
		PermissionsRequest onStart = shadowOf(main).getLastRequestedPermission();
		assertEquals(permission, onStart.requestedPermissions[0]);
		main.findViewById(R.id.icons_view).performClick();
		// Without the grant, the click makes a new request, seen as the system's permission
		// request intent.
		assertNotSame(onStart, shadowOf(main).getLastRequestedPermission());
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());

		// With the permission granted, the click reaches the use check, which opens
		// BlockedActivity and leaves photoOpened false.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
		main.findViewById(R.id.icons_view).performClick();
		next(main, BlockedActivity.class);
		assertFalse(GilrPzApp.photoOpened);
	}
}
