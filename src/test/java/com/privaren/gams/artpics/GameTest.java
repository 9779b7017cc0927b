/*
 * Robolectric tests that drive PzSlideActivity through the AppTestBase helpers (openGame, win,
 * press, slideIntoBlank, drag) and check the board through TileView's public fields. indices and
 * countMisplaced recompute the board's state from scratch, so the view's own misplaced counter and
 * its moves can be checked against it after each step. Tab ids change meaning between play and the
 * win: tabs_bar2_view1 pauses during play but sets the wallpaper after a win.
 */
package com.privaren.gams.artpics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import app.puzzle.game.ui.model.Tile;
import com.privaren.gams.artpics.activity.PzSettingsActivity;
import com.privaren.gams.artpics.activity.PzSlideActivity;
import com.privaren.gams.artpics.activity.TileView;
import com.privaren.gams.artpics.activity.pzphotoActivity;
import shared.game.utils.prefs.PuzzlePrefs;

import java.io.File;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The photo screen, the board, the in-game tabs, the win and a recreated game. */
public class GameTest extends AppTestBase {

	/**
	 * Flattens the board to the tile index each cell holds, with -1 for the blank (null) cell.
	 * Comparing two such arrays catches any tile that moved.
	 */
	public static int[] indices(TileView board) {
		int[] indices = new int[board.tiles.length];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = board.tiles[i] == null ? -1 : board.tiles[i].index;
		}
		return indices;
	}

	/**
	 * The blank cell is not counted. For example, tiles 0 and 1 swapped with every other tile in
	 * place gives 2.
	 */
	public static int countMisplaced(TileView board) {
		int count = 0;
		for (int i = 0; i < board.tiles.length; i++) {
			if (board.tiles[i] != null && board.tiles[i].index != i) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Robolectric's bitmap shadow keeps the resource id a bitmap was decoded from, which tells
	 * which bundled photo was used.
	 */
	public static int photoOf(Bitmap bitmap) {
		return shadowOf(bitmap).getCreatedFromResId();
	}

	@Test
	public void photoTapOpensAShuffledSolvableBoardCutFromIt() {
		PzSlideActivity game = openGame(1);
		assertEquals(1, prefs().getInt("photo_position", -1));
		assertEquals(R.drawable.photo2, photoOf(pzphotoActivity.lastBitmap));
		TileView board = game.tileView;
		int[] tiles = indices(board);
		// Difficulty defaults to 3, and the grid is that many tiles a side, so the board has 3 x 3
		// = 9 cells.
		assertEquals(9, tiles.length);
		assertTrue(board.misplaced > 0);
		assertEquals(countMisplaced(board), board.misplaced);
		// With an odd width, a board can be solved when its tiles make an even number of inversions.
		int blanks = 0;
		int inversions = 0;
		// Counts each pair i < j of real tiles where the later one is smaller. The tiles[j] >= 0
		// check skips the blank as the later cell. As the earlier cell the blank holds -1, which
		// no tile is below. For example, 1, 0, 2, ... makes one inversion, an odd count, so that
		// board could not be solved.
		for (int i = 0; i < tiles.length; i++) {
			if (tiles[i] < 0) {
				blanks++;
			}
			for (int j = i + 1; j < tiles.length; j++) {
				if (tiles[j] >= 0 && tiles[j] < tiles[i]) {
					inversions++;
				}
			}
		}
		assertEquals(1, blanks);
		assertEquals(0, inversions % 2);
	}

	@Test
	public void dragPastHalfATileMovesItAndUndoPutsTheBoardBack() {
		PzSlideActivity game = openGame(0);
		TileView board = game.tileView;
		int[] before = indices(board);
		int blank = board.blankPos;
		int misplaced = board.misplaced;
		// 0.3 of a tile is short of half, so the tile snaps back: the board and the move count
		// stay as they were.
		slideIntoBlank(game, 0.3f);
		assertArrayEquals(before, indices(board));
		assertEquals(0, game.moveCount);

		// 0.6 passes half, so the tile lands in the blank and the blank takes the tile's old cell.
		int from = slideIntoBlank(game, 0.6f);
		assertEquals(from, board.blankPos);
		assertEquals(before[from], board.tiles[blank].index);
		assertEquals("1", game.movesText.getText().toString());
		assertEquals(countMisplaced(board), board.misplaced);
		assertTrue(game.undoTab.isClickable());

		// During play tabs_bar2_view2 is undo. It restores the cells, blank and misplaced count,
		// sets the move text back to 0 and makes the undo tab unclickable again with the history
		// empty.
		game.findViewById(R.id.tabs_bar2_view2).performClick();
		assertArrayEquals(before, indices(board));
		assertEquals(blank, board.blankPos);
		assertEquals(misplaced, board.misplaced);
		assertEquals("0", game.movesText.getText().toString());
		assertFalse(game.undoTab.isClickable());
	}

	@Test
	public void dpadSlidesTheTileBesideTheBlankAsAMoveThatUndoTakesBack() {
		PzSlideActivity game = openGame(0);
		TileView board = game.tileView;
		int[] before = indices(board);
		int blank = board.blankPos;
		// A blank in the last column has no right-hand neighbour, so the tile on its left is
		// pushed right. Otherwise the tile on its right is pushed left. For example, blank 5 moves
		// tile 4 with DPAD_RIGHT, and blank 3 moves tile 4 with DPAD_LEFT.
		boolean lastColumn = blank % 3 == 2;
		int from = lastColumn ? blank - 1 : blank + 1;
		int tile = board.tiles[from].index;
		press(game, lastColumn ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(from, board.blankPos);
		assertEquals(tile, board.tiles[blank].index);
		assertEquals("1", game.movesText.getText().toString());
		game.findViewById(R.id.tabs_bar2_view2).performClick();
		assertArrayEquals(before, indices(board));
	}

	@Test
	public void blankReachingTheFirstColumnOfAnUnsolvedBoardIsNoWin() {
		PzSlideActivity game = openGame(0);
		// Cells 3 to 8 are in place, tiles 0 and 2 sit in each other's cells, and cell 1 is blank.
		// Moving the blank to cell 0 leaves two tiles misplaced.
		Tile[] tiles = new Tile[9];
		for (int i = 3; i < 9; i++) {
			tiles[i] = new Tile(i, 0);
		}
		tiles[0] = new Tile(2, 0);
		tiles[2] = new Tile(0, 0);
		// A copy is handed over so the second setup starts from the same layout even if the first
		// game's moves changed the array.
		game.tileView.setup(tiles.clone(), 1, game.timer);
		// DPAD_RIGHT pushes the tile at 0 into blank 1, which puts the blank in the first column
		// without solving the board.
		press(game, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, game.tileView.blankPos);
		assertFalse(game.solved);
		game.tileView.setup(tiles, 1, game.timer);
		// Blank 1 is not in the first column, so slideIntoBlank drags the tile at cell 0 right by
		// 0.6 of a tile.
		slideIntoBlank(game, 0.6f);
		assertEquals(0, game.tileView.blankPos);
		assertFalse(game.solved);
	}

	@Test
	public void solvingMoveShowsThePictureThenTheWinButtons() {
		PzSlideActivity game = openGame(0);
		win(game);
		assertTrue(game.solved);
		// The whole picture replaces the board, the play tabs go, and replay, share and play next
		// appear.
		assertEquals(View.VISIBLE, game.completeView.getVisibility());
		assertEquals(View.GONE, game.tileView.getVisibility());
		for (int id : new int[] { R.id.tabs_bar_view2, R.id.tabs_bar_view3, R.id.tabs_bar_view4, R.id.tabs_bar_view5 }) {
			assertEquals(View.GONE, game.findViewById(id).getVisibility());
		}
		for (int id : new int[] { R.id.button_replay, R.id.button_share, R.id.button_play_next }) {
			assertEquals(View.VISIBLE, game.findViewById(id).getVisibility());
		}
	}

	@Test
	public void recreatedGameRebuildsTheSavedBoardAndTimeAndPlaysOn() {
		PzSlideActivity game = openGame(0);
		// Three seconds run before the recreate, so the restored clock must read at least 3000 ms.
		idle(3000);
		int[] before = indices(game.tileView);
		gameController.recreate();
		PzSlideActivity again = gameController.get();
		idle(100);
		assertNotSame(game, again);
		assertArrayEquals(before, indices(again.tileView));
		assertTrue(again.elapsedTime >= 3000);
		assertEquals(View.VISIBLE, again.findViewById(R.id.tabs_bar_view2).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.button_replay).getVisibility());
		// The undo history does not survive the recreate, yet a new move can still be undone back
		// to the restored layout.
		assertFalse(again.undoTab.isClickable());
		slideIntoBlank(again, 0.6f);
		again.findViewById(R.id.tabs_bar2_view2).performClick();
		assertArrayEquals(before, indices(again.tileView));
	}

	@Test
	public void moveRefusesOffBoardAndWrappingMoves() {
		PzSlideActivity game = openGame(0);
		TileView board = game.tileView;
		Tile[] tiles = new Tile[9];
		for (int i = 3; i < 9; i++) {
			tiles[i] = new Tile(i, 0);
		}
		tiles[0] = new Tile(1, 0);
		tiles[1] = new Tile(0, 0);
		// The blank starts at cell 2, the top-right corner, with tiles 0 and 1 swapped.
		board.setup(tiles, 1, game.timer);
		assertFalse(board.move(2)); // right of the top-right cell: the next row
		assertFalse(board.move(1)); // above the top row
		// Traced from blank 2, code 3 moves the blank to 1 and then 0, and code 0 moves it to 3
		// and then 6. The final blankPos check confirms this.
		assertTrue(board.move(3));
		assertTrue(board.move(3));
		assertFalse(board.move(3)); // left of the first column: the row above
		assertTrue(board.move(0));
		assertTrue(board.move(0));
		assertFalse(board.move(0)); // below the bottom row
		assertEquals(6, board.blankPos);
		assertEquals(countMisplaced(board), board.misplaced);
	}

	@Test
	public void misplacedStaysRightAcrossSlidesOfOneOrMoreTiles() {
		TileView board = openGame(0).tileView;
		Random random = new Random(7);
		// The seed is fixed, so the 300 targets repeat on every run. The counter must match a full
		// recount after every call, whether or not that call moved any tile.
		for (int i = 0; i < 300; i++) {
			board.moveBlankTo(random.nextInt(9));
			assertEquals(countMisplaced(board), board.misplaced);
		}
	}

	@Test
	public void pauseStopsTheClockAndTheBoardAndHintShowsNumbers() {
		PzSlideActivity game = openGame(0);
		idle(2000);
		game.findViewById(R.id.tabs_bar2_view1).performClick();
		assertTrue(game.paused);
		long stopped = game.elapsedTime;
		assertTrue(stopped >= 2000);
		idle(2000);
		// Leaving the app and coming back keeps the clock stopped.
		gameController.pause().resume();
		idle(2000);
		assertEquals(stopped, game.elapsedTime);
		assertEquals("00:02", game.timer.getText().toString());
		int[] before = indices(game.tileView);
		slideIntoBlank(game, 0.6f);
		// While paused, a drag past half a tile moves nothing.
		assertArrayEquals(before, indices(game.tileView));
		game.findViewById(R.id.tabs_bar2_view1).performClick();
		assertFalse(game.paused);
		// The test clock only advances through idle, so the resumed chronometer base is exactly
		// now minus the stopped time. For example, 2000 ms stopped gives a base 2000 ms back, and
		// the timer reads 00:02.
		assertEquals(SystemClock.elapsedRealtime() - stopped, game.timer.getBase());

		// tabs_bar_view5 turns hints on in the preferences and shows tile numbers on the board.
		game.findViewById(R.id.tabs_bar_view5).performClick();
		assertTrue(PuzzlePrefs.isHintEnabled(game));
		assertTrue(game.tileView.showNumbers);
	}

	@Test
	public void newAndRestartAskFirstWhenMovesWereMade() {
		PzSlideActivity game = openGame(0);
		int[] start = indices(game.tileView);
		slideIntoBlank(game, 0.6f);
		// With a move made, tabs_bar_view3 asks first. OK then restarts the same deal, with the
		// move count at 0 and the starting layout back.
		game.findViewById(R.id.tabs_bar_view3).performClick();
		assertTrue(game.confirmDialog.isShowing());
		assertEquals(1, game.moveCount);
		game.confirmDialog.findViewById(R.id.ok_button).performClick();
		assertEquals(0, game.moveCount);
		assertArrayEquals(start, indices(game.tileView));

		slideIntoBlank(game, 0.6f);
		Tile[] dealt = game.tileView.defaultTiles;
		// tabs_bar_view2 asks as well, and OK deals a new board: the defaultTiles array is a
		// different one.
		game.findViewById(R.id.tabs_bar_view2).performClick();
		game.confirmDialog.findViewById(R.id.ok_button).performClick();
		assertEquals(0, game.moveCount);
		assertNotSame(dealt, game.tileView.defaultTiles);
	}

	@Test
	public void levelChangeFromTheGameIsConfirmedThenRestartsItAtTheNewSize() {
		PzSlideActivity game = openGame(0);
		game.findViewById(R.id.tabs_bar_view4).performClick();
		PzSettingsActivity settings = next(game, PzSettingsActivity.class).get();
		settings.findViewById(R.id.difficulty_layout).performClick();
		// Picking medium in the dialog writes nothing yet. Only OK stores 4.
		settings.dialog2.findViewById(R.id.medium).performClick();
		assertEquals(3, PuzzlePrefs.getDifficulty(settings));
		settings.dialog2.findViewById(R.id.ok_button).performClick();
		idle(100);
		assertEquals(4, PuzzlePrefs.getDifficulty(settings));
		// The open game restarts at 4 x 4 = 16 tiles while the settings screen is still showing.
		assertEquals(16, game.tileView.tiles.length);
		settings.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
	}

	@Test
	public void backWithMovesMadeAsksBeforeLeaving() {
		PzSlideActivity game = openGame(0);
		slideIntoBlank(game, 0.6f);
		// With a move made, back only opens the confirm dialog. The game finishes once OK is
		// clicked.
		game.onBackPressed();
		assertFalse(game.isFinishing());
		game.confirmDialog.findViewById(R.id.ok_button).performClick();
		assertTrue(game.isFinishing());
	}

	@Test
	public void playNextMovesToTheNextPhotoAndWrapsAfterTheLast() {
		// Photo 2 is the third photo. Play next takes the fourth, and after the last of the four
		// photos it wraps to the first.
		PzSlideActivity game = openGame(2);
		win(game);
		game.findViewById(R.id.button_play_next).performClick();
		assertEquals(R.drawable.photo4, photoOf(pzphotoActivity.lastBitmap));
		assertFalse(game.tileView.solved);
		// The next photo is kept when the game is left and resumed.
		gameController.pause().resume();
		win(game);
		game.findViewById(R.id.button_play_next).performClick();
		assertEquals(R.drawable.photo1, photoOf(pzphotoActivity.lastBitmap));
	}

	@Test
	public void wallpaperTabAfterAWinSetsThePhotoOnceConfirmed() throws InterruptedException {
		PzSlideActivity game = openGame(1);
		win(game);
		game.findViewById(R.id.tabs_bar2_view1).performClick();
		assertTrue(game.confirmDialog.isShowing());
		game.confirmDialog.findViewById(R.id.ok_button).performClick();
		// The wallpaper is set on a worker thread, which then posts its toast.
		for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			idle(0);
		}
		assertEquals(game.getString(R.string.toast_wallpaper_set), ShadowToast.getTextOfLatestToast());
		WallpaperManager wallpapers = WallpaperManager.getInstance(game);
		assertEquals(R.drawable.photo2, photoOf(shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM)));
	}

	@Test
	public void shareWritesTheScreenshotAndOpensAChooser() {
		PzSlideActivity game = openGame(0);
		win(game);
		game.findViewById(R.id.button_share).performClick();
		File screenshot = new File(pzphotoActivity.photoPath);
		assertTrue(screenshot.length() > 0);
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(screenshot), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// Destroying the game deletes the shared screenshot file.
		gameController.pause().stop().destroy();
		assertFalse(screenshot.exists());
	}
}
