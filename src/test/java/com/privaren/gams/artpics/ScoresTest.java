/*
 * Plays timed wins at chosen levels through the AppTestBase helpers, then checks the best time per
 * level on the high score screen and the ordered list on a level's score board. Times follow from
 * idle, since the test clock only moves when idle runs.
 */
package com.privaren.gams.artpics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.privaren.gams.artpics.activity.PzSlideActivity;
import com.privaren.gams.artpics.activity.pzScoreBoardActivity;
import com.privaren.gams.artpics.activity.pzScoreDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Wins are recorded, shown as high scores and on each level's board. */
public class ScoresTest extends AppTestBase {

	public PzSlideActivity playAt(int level) {
		// The level must be stored before openGame, because the board reads it when the game is
		// created.
		prefs().edit().putInt("difficulty_level", level).commit();
		return openGame(0);
	}

	public static String row(pzScoreBoardActivity board, int position) {
		// Builds a row directly from the adapter, with no recycled view, and reads its text.
		return ((TextView) board.adapter.getView(position, null, board.listView)).getText().toString();
	}

	@Test
	public void winsShowEachLevelsBestAndTheBoardListsThemBestFirstUntilReset() {
		PzSlideActivity game = playAt(3);
		idle(5000);
		win(game);
		// Replay restarts the clock, so the second easy win takes 3 s rather than 8 s.
		game.findViewById(R.id.button_replay).performClick();
		idle(3000);
		win(game);
		game = playAt(5);
		idle(7000);
		win(game);

		main.findViewById(R.id.slidepuzzle_scores_layout).performClick();
		pzScoreDialogActivity high = next(main, pzScoreDialogActivity.class).get();
		idle(0);
		String best = high.getString(R.string.high_score);
		assertEquals(best + " 00:03", high.easyText.getText().toString());
		assertEquals(best + " 00:07", high.hardText.getText().toString());
		// No medium game was won, so the medium line is hidden.
		assertEquals(View.GONE, high.mediumText.getVisibility());

		high.findViewById(R.id.easy_level_layout).performClick();
		pzScoreBoardActivity board = next(high, pzScoreBoardActivity.class).get();
		idle(0);
		assertEquals(2, board.adapter.getCount());
		// Rows come shortest first: 00:03 ranks above 00:05.
		assertEquals("1.   00:03", row(board, 0));
		assertEquals("2.   00:05", row(board, 1));

		board.findViewById(R.id.reset_button).performClick();
		assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(board).getResultCode());
		// The reset's result is handed to the high score screen by hand, under request code 302.
		high.onActivityResult(302, Activity.RESULT_OK, null);
		idle(0);
		assertEquals(View.GONE, high.easyText.getVisibility());
		assertEquals(View.VISIBLE, high.hardText.getVisibility());
	}

	@Test
	public void mediumBoardShowsTheNoScoresTextUntilAMediumWin() {
		// extra_level 4 opens the medium board, which has no wins yet, so it shows the no-scores
		// text instead of the list.
		Intent medium = new Intent(main, pzScoreBoardActivity.class).putExtra("extra_level", 4);
		pzScoreBoardActivity board = Robolectric.buildActivity(pzScoreBoardActivity.class, medium).setup().get();
		idle(0);
		assertEquals(View.VISIBLE, board.noScoresText.getVisibility());
		assertEquals(View.GONE, board.listView.getVisibility());

		win(playAt(4));
		// A new board screen is built so that it loads the medium win just recorded.
		board = Robolectric.buildActivity(pzScoreBoardActivity.class, medium).setup().get();
		idle(0);
		assertEquals(View.GONE, board.noScoresText.getVisibility());
		assertEquals(1, board.adapter.getCount());
	}
}
