/*
 * Shows the stored score list for one level, chosen by the "extra_level" extra, where 3, 4 and 5
 * map to the keys easy_level, medium_level and hard_level. LoadScoresTask reads that list off the
 * main thread behind a progress dialog and hands it to a ScoreAdapter, or shows the no-scores text
 * when no list comes back. The reset button clears that level's scores and finishes with
 * RESULT_OK, so the opening screen can reload. onDestroy cancels the task and clears context,
 * which the task checks before it touches a view.
 */
package com.privaren.gams.artpics.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.BaseActivity2;
import app.puzzle.game.ui.adapter.ScoreAdapter;
import app.puzzle.game.ui.data.ScoreEntry;

import com.privaren.gams.artpics.GilrPzApp;
import com.privaren.gams.artpics.R;

import java.util.ArrayList;

public class pzScoreBoardActivity extends BaseActivity2 {

    public int level;
    public String levelKey;

    public int selectedRank;

    public TextView titleText;
    public ListView listView;
    public ArrayList<ScoreEntry> scores;
    public ScoreAdapter adapter;
    public Button resetButton;
    public Button okButton;
    public TextView noScoresText;

    public ProgressDialog progressDialog;
    public LoadScoresTask loadTask;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pz_score_board_layout);
        context = this;

        // Set first, so the back key and the OK button both report RESULT_CANCELED; only reset
        // replaces it.
        setResult(RESULT_CANCELED);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to 3, the easy level; a value other than 3, 4 or 5 leaves
            // levelKey null.
            level = intent.getIntExtra("extra_level", 3);

        }

        resetButton = findViewById(R.id.reset_button);
        okButton = findViewById(R.id.ok_button);
        noScoresText = findViewById(R.id.no_scorefound_textview);
        titleText = findViewById(R.id.title);
        listView = findViewById(R.id.list_view);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(
                R.string.loading_scorelist));

        if (3 == level) {
            titleText.setText(R.string.easy_level_score);
            levelKey = "easy_level";
        } else if (4 == level) {
            titleText.setText(R.string.medium_level_score);
            levelKey = "medium_level";
        } else if (5 == level) {
            titleText.setText(R.string.hard_level_score);
            levelKey = "hard_level";
        }

        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        // An AsyncTask runs only once, so each load builds a new one.
        loadTask = new LoadScoresTask(levelKey);
        loadTask.execute();

    }

    @Override
    public void onDestroy() {

        // context is set in onCreate and cleared here, so this teardown runs only while it is
        // still set.
        if (context != null) {
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }
            if (adapter != null) {
                adapter.scores = null;
                adapter.context = null;
                adapter = null;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            resetButton = null;
            okButton = null;
            titleText = null;
            noScoresText = null;
            context = null;

            super.onDestroy();
        }

    }

    public void viewClickHandler(View v) {

        int id = v.getId();

        if (id == R.id.ok_button) {

            GilrPzApp.playClickSound(this);

            finish();

        } else if (id == R.id.reset_button) {

            GilrPzApp.playClickSound(this);

            ScoreEntry.clear(context, levelKey);
            setResult(RESULT_OK);
            finish();
        }

    }

    public class LoadScoresTask extends AsyncTask<Void, Void, Boolean> {

        public String levelKey;

        public LoadScoresTask(String levelKey) {
            this.levelKey = levelKey;
        }

        /**
         * Writes the activity's scores field from the worker thread; an exception makes the result
         * false and leaves scores as it was, and onPostExecute decides from whether scores is
         * null.
         */
        @Override
        public Boolean doInBackground(Void... params) {
            boolean b = false;
            try {
                scores = ScoreEntry.load(context, levelKey);
                b = true;

            } catch (Exception ex) {

                b = false;
            }
            return b;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // After onDestroy has run, context is null and a late result changes no views.
            if (context != null) {
                super.onPostExecute(result);

                progressDialog.dismiss();
                if (adapter == null) {
                    adapter = new ScoreAdapter(context);
                    listView.setAdapter(adapter);
                }
                adapter.level = selectedRank;
                adapter.scores = scores;
                adapter.notifyDataSetChanged();
                // With no list at all, the buttons and the list are hidden and only the no-scores
                // text is shown.
                if (scores == null) {
                    resetButton.setVisibility(View.GONE);
                    okButton.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    noScoresText.setVisibility(View.VISIBLE);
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
