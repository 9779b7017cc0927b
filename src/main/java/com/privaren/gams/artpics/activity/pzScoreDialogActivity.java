/*
 * Shows the best score for each of the three levels and opens the full list for one of them.
 * loadScores starts a LoadScoresTask that reads easy_level, medium_level and hard_level in the
 * background behind a progress dialog and keeps the first entry of each. Tapping a level row
 * starts pzScoreBoardActivity with extra_level 3, 4 or 5 under request code 302. A RESULT_OK reply
 * for that code, which that screen sends after a reset, runs loadScores again. onDestroy cancels
 * the task and clears context, which the task checks before updating any view.
 */
package com.privaren.gams.artpics.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.BaseActivity2;
import app.puzzle.game.ui.data.ScoreEntry;

import com.privaren.gams.artpics.GilrPzApp;
import com.privaren.gams.artpics.R;

import java.util.ArrayList;

public class pzScoreDialogActivity extends BaseActivity2 {

    public TextView easyText;
    public TextView mediumText;
    public TextView hardText;

    public ScoreEntry easyScore;
    public ScoreEntry mediumScore;
    public ScoreEntry hardScore;
    public ProgressDialog progressDialog;
    public Context context;

    public LoadScoresTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pz_score_dialog_activity);
        context = this;

        easyText = findViewById(R.id.easy_highscore_textview);
        mediumText = findViewById(R.id.medium_highscore_textview);
        hardText = findViewById(R.id.hard_highscore_textview);

        // Shown in onPreExecute and dismissed in onPostExecute of each load.
        progressDialog = new ProgressDialog(this);
        progressDialog
                .setMessage(getResources().getString(R.string.loading_high_score));

        loadScores();

    }

    @Override
    public void onDestroy() {
        if (context != null) {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            easyScore = null;
            mediumScore = null;
            hardScore = null;
            context = null;
            super.onDestroy();
        }
    }

    public void viewClickHandler(View v) {

        Intent intent = null;
        int id = v.getId();
        if (id == R.id.easy_level_layout) {
            GilrPzApp.playClickSound(this);
            intent = new Intent(context, pzScoreBoardActivity.class);
            intent.putExtra("extra_level", 3);
            // onActivityResult matches request code 302 to decide whether to reload the scores.
            startActivityForResult(intent,
                    302);
        } else if (id == R.id.hard_level_layout) {
            GilrPzApp.playClickSound(this);
            intent = new Intent(context, pzScoreBoardActivity.class);
            intent.putExtra("extra_level", 5);
            startActivityForResult(intent,
                    302);
        } else if (id == R.id.medium_level_layout) {
            GilrPzApp.playClickSound(this);
            intent = new Intent(context, pzScoreBoardActivity.class);
            intent.putExtra("extra_level", 4);
            startActivityForResult(intent,
                    302);
        }
    }

    @Override
    public void onResume() {
        System.out.println("RESUME SCORES");
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reset on the board screen returns RESULT_OK, so a plain return leaves the shown
        // scores as they are.
        if ((RESULT_OK == resultCode)
                && (302 == requestCode)) {
            loadScores();
        }
    }

    public final void loadScores() {

        // Any load still running is cancelled first, and a new task is built because an AsyncTask
        // runs only once.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        loadTask = new LoadScoresTask();
        loadTask.execute();
    }

    public class LoadScoresTask extends AsyncTask<Void, Void, Boolean> {

        public LoadScoresTask() {

        }

        @Override
        public Boolean doInBackground(Void... params) {
            boolean b = false;
            try {
                // The three fields are written on the worker thread and read in onPostExecute; if
                // one load throws, the fields already written keep their new values and the rest
                // keep their old ones.
                easyScore = best(ScoreEntry.load(context, "easy_level"));
                mediumScore = best(ScoreEntry.load(context, "medium_level"));
                hardScore = best(ScoreEntry.load(context, "hard_level"));
                b = true;

            } catch (Exception ex) {

                ex.printStackTrace();
                b = false;
            }
            return b;
        }

        /** The list comes best first. */
        public ScoreEntry best(ArrayList<ScoreEntry> scores) {
            // A null list gives null, which hides that level's line.
            return scores == null ? null : scores.get(0);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // After onDestroy has run, context is null, so no view is touched.
            if (context != null) {
                super.onPostExecute(result);
                progressDialog.dismiss();

                // Each level's line shows the high-score label followed by the score, or is hidden
                // when that level has no best entry.
                if (easyScore != null) {
                    easyText.setVisibility(View.VISIBLE);
                    easyText.setText(getString(R.string.high_score)+" "
                            + easyScore.score);
                } else {
                    easyText.setVisibility(View.GONE);
                }
                if (mediumScore != null) {
                    mediumText.setVisibility(View.VISIBLE);
                    mediumText.setText(getString(R.string.high_score)+" "
                            + mediumScore.score);
                } else {
                    mediumText.setVisibility(View.GONE);
                }
                if (hardScore != null) {
                    hardText.setVisibility(View.VISIBLE);
                    hardText.setText(getString(R.string.high_score)+" "
                            + hardScore.score);
                } else {
                    hardText.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
    }

}
