package com.privaren.gams.artpics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.GridView;

import app.puzzle.game.ui.model.Tile;
import com.privaren.gams.artpics.activity.MainActivity;
import com.privaren.gams.artpics.activity.PzSlideActivity;
import com.privaren.gams.artpics.activity.TileView;
import com.privaren.gams.artpics.activity.pzphotoActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Starts each test as the app starts: GilrPzApp, then the main menu. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	public MainActivity main;
	public ActivityController<PzSlideActivity> gameController;

	@Before
	public void startMainMenu() {
		GilrPzApp.gameOverCount = 0;
		GilrPzApp.wallpaperConfirmed = false;
		// Score loads run at once, so their results are posted before the test looks.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	public static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("setting_puzzle_pref", 0);
	}

	/** Builds the activity that from started last, after checking that it is of that type. */
	public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** Taps a photo on the photo screen, which opens the game cut from it. */
	public PzSlideActivity openGame(int photo) {
		pzphotoActivity photos = Robolectric.buildActivity(pzphotoActivity.class).setup().get();
		GridView grid = (GridView) photos.findViewById(R.id.photo_grid);
		grid.performItemClick(grid.getChildAt(photo), photo, photo);
		gameController = next(photos, PzSlideActivity.class);
		idle(100);
		return gameController.get();
	}

	/** Sets the board one D-pad move from solved, plays that move and lets the win show. */
	public static void win(PzSlideActivity game) {
		int count = game.tileView.tileCount;
		Tile[] tiles = new Tile[count];
		for (int i = 0; i < count - 2; i++) {
			tiles[i] = new Tile(i, 0);
		}
		tiles[count - 1] = new Tile(count - 2, 0);
		game.tileView.setup(tiles, 1, game.timer);
		press(game, KeyEvent.KEYCODE_DPAD_LEFT);
		idle(2000);
	}

	public static void press(PzSlideActivity game, int keyCode) {
		game.tileView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
	}

	/** Drags the tile at pos by dx, dy tiles, with screen coordinates as a finger gives them. */
	public static void drag(PzSlideActivity game, int pos, float dx, float dy) {
		TileView board = game.tileView;
		int[] at = new int[2];
		board.getLocationOnScreen(at);
		float width = board.getWidth() / board.gridSize;
		float height = board.getHeight() / board.gridSize;
		float x = at[0] + (pos % board.gridSize + 0.5f) * width;
		float y = at[1] + (pos / board.gridSize + 0.5f) * height;
		touch(game, MotionEvent.ACTION_DOWN, x, y);
		touch(game, MotionEvent.ACTION_MOVE, x + dx * width, y + dy * height);
		touch(game, MotionEvent.ACTION_UP, x + dx * width, y + dy * height);
	}

	public static void touch(PzSlideActivity game, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		game.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** Drags the tile beside the blank toward it by part of a tile; returns where it was. */
	public static int slideIntoBlank(PzSlideActivity game, float part) {
		int blank = game.tileView.blankPos;
		int pos = blank % game.tileView.gridSize > 0 ? blank - 1 : blank + 1;
		drag(game, pos, pos < blank ? part : -part, 0);
		return pos;
	}
}
