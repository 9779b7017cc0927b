/*
 * Robolectric tests that start from the menu held in main, open the settings screen and drive its
 * rows, checkboxes and dialogs. They check what lands in PuzzlePrefs or the shared preferences,
 * which activities get started and which dialogs show. Several tests call idle(0) after a click so
 * that posted work runs before anything is checked. The last two tests cover the rate dialog,
 * shown from settings, after a win and after repeated game overs.
 */
package com.privaren.gams.artpics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.privaren.gams.artpics.activity.PzSettingsActivity;
import com.privaren.gams.artpics.activity.PzSlideActivity;
import shared.game.utils.prefs.PuzzlePrefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen and the rate dialog. */
public class SettingsTest extends AppTestBase {

	/**
	 * Returns the controller rather than the activity, so a test can call recreate on the same
	 * screen.
	 */
	public ActivityController<PzSettingsActivity> openSettings() {
		main.findViewById(R.id.setting_layout).performClick();
		return next(main, PzSettingsActivity.class);
	}

	/**
	 * The cast is needed because DialogInterface has no dispatchKeyEvent.
	 */
	public static void back(DialogInterface dialog) {
		((android.app.Dialog) dialog).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * Row and checkbox flip the same stored value, so each click toggles it once more.
	 */
	@Test
	public void soundAndHintRowsAndCheckboxesFlipAndStoreTheirValues() {
		PzSettingsActivity settings = openSettings().get();
		// A click here turns sound off, so sound starts enabled.
		settings.findViewById(R.id.sound_layout).performClick();
		assertFalse(PuzzlePrefs.isSoundEnabled(settings));
		assertFalse(settings.soundCheckBox.isChecked());
		settings.soundCheckBox.performClick();
		assertTrue(PuzzlePrefs.isSoundEnabled(settings));
		assertTrue(settings.soundCheckBox.isChecked());

		// Hints start disabled, so this click turns them on.
		settings.findViewById(R.id.show_hint_layout).performClick();
		assertTrue(PuzzlePrefs.isHintEnabled(settings));
		assertTrue(settings.hintCheckBox.isChecked());
		settings.hintCheckBox.performClick();
		assertFalse(PuzzlePrefs.isHintEnabled(settings));
		assertFalse(settings.hintCheckBox.isChecked());
	}

	@Test
	public void levelChosenWithNoGameRunningIsStoredAtOnce() {
		PzSettingsActivity settings = openSettings().get();
		settings.findViewById(R.id.difficulty_layout).performClick();
		// The hard radio button stores 5, closes the dialog and shows the hard label.
		settings.dialog2.findViewById(R.id.hard_radiobutton).performClick();
		assertEquals(5, PuzzlePrefs.getDifficulty(settings));
		assertFalse(settings.dialog2.isShowing());
		assertEquals(settings.getString(R.string.hard_level), settings.difficultyTextView.getText().toString());
		// No broadcast is sent because no game is open to be told about the change.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void recreatedSettingsReopenTheLevelDialogOnlyWhileItIsOpen() {
		ActivityController<PzSettingsActivity> settings = openSettings();
		settings.get().findViewById(R.id.difficulty_layout).performClick();
		// A recreate while the dialog is open builds a new activity whose dialog2 is showing
		// again.
		settings.recreate();
		assertTrue(settings.get().dialog2.isShowing());
		back(settings.get().dialog2);
		idle(0);
		assertFalse(settings.get().dialog2.isShowing());
		// Once the dialog was closed, a recreate leaves dialog2 null, so it is only rebuilt if it
		// was open.
		settings.recreate();
		assertNull(settings.get().dialog2);
	}

	@Test
	public void emptyLocationDialogStoresTheChoiceAndBackClosesIt() {
		PzSettingsActivity settings = openSettings().get();
		settings.findViewById(R.id.empty_location_layout).performClick();
		// The random choice is stored as 2 under empty_location, and choosing it closes the
		// dialog.
		settings.dialog2.findViewById(R.id.random).performClick();
		assertEquals(2, prefs().getInt("empty_location", -1));
		assertFalse(settings.dialog2.isShowing());
		settings.findViewById(R.id.empty_location_layout).performClick();
		// Back closes the dialog without touching the stored value.
		back(settings.dialog2);
		assertFalse(settings.dialog2.isShowing());
		assertEquals(2, prefs().getInt("empty_location", -1));
	}

	@Test
	public void shareOffersTheAppAndMoreAppsSearchesTheStore() {
		PzSettingsActivity settings = openSettings().get();
		settings.findViewById(R.id.share_layout).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent, which carries the subject.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("\u2605 Art Puzzle \u2605", send.getStringExtra(Intent.EXTRA_SUBJECT));
		settings.findViewById(R.id.moreapp_layout).performClick();
		Uri store = shadowOf(settings).getNextStartedActivity().getData();
		// Only scheme and host are compared, so the search query itself is not checked.
		assertEquals("market://search", store.getScheme() + "://" + store.getHost());
	}

	@Test
	public void rateFromSettingsAndFromAWinOpensTheAppsStorePage() {
		PzSettingsActivity settings = openSettings().get();
		settings.findViewById(R.id.help_layout).performClick();
		AlertDialog fromSettings = ShadowAlertDialog.getLatestAlertDialog();
		// The positive button starts the store details page for this package.
		fromSettings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(Uri.parse("market://details?id=com.privaren.gams.artpics"),
				shadowOf(settings).getNextStartedActivity().getData());

		PzSlideActivity game = openGame(0);
		win(game);
		game.findViewById(R.id.tabs_bar2_view2).performClick();
		// After a win, the rate dialog from the game is a new dialog, not the one from settings.
		assertNotSame(fromSettings, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void neverStopsTheRateDialogFromShowingAfterGameOvers() {
		// The first three game overs show no dialog at all.
		for (int i = 0; i < 3; i++) {
			GilrPzApp.showAdsGameOver(main);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		GilrPzApp.showAdsGameOver(main);
		AlertDialog fourth = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(fourth.isShowing());
		// After the negative button, two more game overs show no new dialog, so the latest one is
		// still the fourth.
		fourth.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		GilrPzApp.showAdsGameOver(main);
		GilrPzApp.showAdsGameOver(main);
		assertSame(fourth, ShadowAlertDialog.getLatestAlertDialog());
	}
}
