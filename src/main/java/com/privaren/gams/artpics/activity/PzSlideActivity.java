/*
 * Runs one sliding-tile puzzle screen: a photo cut into tiles is drawn and moved by the TileView,
 * while this activity counts moves, times play with a Chronometer and keeps one snapshot per move
 * in the view's history map for undo. Touch drags and D-pad keys follow the same steps: move,
 * store a snapshot under the new move count, update the displays, then check for completion. A win
 * runs showCompletion, which fades in the finished image, stops the clock, records the time for
 * the difficulty and swaps the tab bar for replay, share and next buttons. The clock survives
 * pause, resume and saved state through elapsedTime, which is turned back into a Chronometer base.
 * The photo index is stored in shared preferences, and difficulty changes arrive by broadcast.
 */
package com.privaren.gams.artpics.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.puzzle.game.ui.data.MoveSnapshot;
import app.puzzle.game.ui.data.ScoreEntry;
import app.puzzle.game.ui.model.Tile;
import app.ui.BaseActivity2;
import core.puzzle.game.base.media.SoundCompletionListener;
import core.puzzle.game.base.media.SoundPreparedListener;
import core.puzzle.game.base.photos.PhotoOrder;

import shared.game.utils.prefs.PuzzlePrefs;

import com.privaren.gams.artpics.CustomTitleTextview;
import com.privaren.gams.artpics.GilrPzApp;
import com.privaren.gams.artpics.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class PzSlideActivity extends BaseActivity2 implements View.OnKeyListener {

    public Context context;
    public boolean soundEnabled;
    public TextView titleText;
    public TextView movesText;
    public ImageView completeView;
    public ImageView hintButton;
    public ImageView undoButton;
    public ImageView playPauseButton;
    /**
     * Milliseconds of play so far. The clock is rebuilt from it as base = now minus elapsedTime,
     * so it must be set before any such rebuild.
     */
    public long elapsedTime;
    /**
     * Resource ids of the puzzle photos, indexed by photoPosition. It is the same list object as
     * PhotoOrder.orderList, not a copy.
     */
    public ArrayList<Integer> photoIds;
    public boolean paused;
    /**
     * True once the board is finished. In that state the pause and undo tabs act as the wallpaper
     * and rate buttons.
     */
    public boolean solved;
    public RelativeLayout undoTab;
    public Dialog confirmDialog;
    public DifficultyReceiver receiver;
    public TileView tileView;
    public int photoPosition;
    public Chronometer timer;
    public int moveCount;
    public boolean hintEnabled;
    public SoundPool soundPool;
    public int soundClickId;
    /**
     * Set when the share button is used and cleared by restartPuzzle. While set, returning from
     * settings after a win does not move on to the next photo.
     */
    public boolean shareInProgress = false;

    /**
     * Only removes pending messages with what equal to 1. onDestroy does the same before it drops
     * the handler.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            handler.removeMessages(1);
        }
    };

    /* BroadcastReceiver */
    public class DifficultyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any other action is ignored. A difficulty update redraws the view settings first and
            // then deals a new board for the current photo.
            if ("com.intent.action.UPDATE_DIFFICULTY_LEVEL".equals(intent.getAction())) {
                refreshTileView();
                restartPuzzle();
            }
        }
    }

    /**
     * Switches between the in-game tab bar (true) and the end-of-game buttons (false). The two
     * groups are always shown opposite to each other.
     */
    public void setTabsVisible(boolean isVisible) {
        int visibility = isVisible == true ? View.VISIBLE : View.GONE;
        int buttonsVisibility = isVisible == true ? View.GONE : View.VISIBLE;
        ImageView playPauseView = findViewById(R.id.play_pause_imageview);
        ImageView undoView = findViewById(R.id.undo_imageview);
        // After a win the play/pause and undo slots get the wallpaper and rate images. Showing the
        // tabs again does not restore their images, so callers such as restartPuzzle must follow
        // with updatePauseButton and updateUndoButton.
        if (isVisible == false) {
            playPauseView.setBackgroundResource(R.drawable.butt_wallpaper);
            undoView.setBackgroundResource(R.drawable.butt_rate);
        }

        findViewById(R.id.tabs_bar_view2).setVisibility(visibility);
        findViewById(R.id.tabs_bar_view3).setVisibility(visibility);
        findViewById(R.id.tabs_bar_view4).setVisibility(visibility);
        findViewById(R.id.tabs_bar_view5).setVisibility(visibility);

        findViewById(R.id.button_replay).setVisibility(buttonsVisibility);
        findViewById(R.id.button_share).setVisibility(buttonsVisibility);
        findViewById(R.id.button_play_next).setVisibility(buttonsVisibility);
    }

    /* Listeners */
    public Animation.AnimationListener completeAnimationListener = new Animation.AnimationListener() {
        // Runs when the fade-in of the finished image ends. It hides the board so that only the
        // completed picture and the replay, share and next buttons stay on screen.
        public void onAnimationEnd(Animation animation) {
            tileView.setVisibility(View.GONE);

            setTabsVisible(false);
        }
        public void onAnimationRepeat(Animation animation) {}
        // Loads the applause clip into the shared MediaPlayer held in PuzzlePrefs when sound is
        // enabled. lastSoundFd is closed and opened again on each run, while cachedSoundFd is
        // opened only once and is what the player reads.
        public void onAnimationStart(Animation animation) {
            if (PuzzlePrefs.isSoundEnabled(context)) {
                Context soundContext = context;
                if (soundContext != null) {
                    try
                    {
                        if (PuzzlePrefs.mediaPlayer == null) {
                            PuzzlePrefs.mediaPlayer = new MediaPlayer();
                        }
                        if (PuzzlePrefs.lastSoundFd != null) {
                            PuzzlePrefs.lastSoundFd.close();
                        }
                        PuzzlePrefs.lastSoundFd = soundContext.getResources().openRawResourceFd(R.raw.applause);
                        if (PuzzlePrefs.cachedSoundFd == null) {
                            PuzzlePrefs.cachedSoundFd = soundContext.getResources().openRawResourceFd(R.raw.applause);
                        }
                        AssetFileDescriptor soundFd = PuzzlePrefs.cachedSoundFd;
                        // reset must come before setDataSource, because a player that was used
                        // before cannot take a new source without it. prepare runs synchronously
                        // here, before the listeners are attached.
                        PuzzlePrefs.mediaPlayer.reset();
                        PuzzlePrefs.mediaPlayer.setDataSource(soundFd.getFileDescriptor(), soundFd.getStartOffset(),
                                soundFd.getDeclaredLength());
                        PuzzlePrefs.mediaPlayer.prepare();
                        PuzzlePrefs.mediaPlayer.setOnPreparedListener(new SoundPreparedListener());
                        PuzzlePrefs.mediaPlayer.setOnCompletionListener(new SoundCompletionListener(false));
                    } catch (Exception e) {}
                }
            }
        }
    };

    /* Timer Related */
    public final void updatePauseButton() {
        // Shows the resume image while paused and the pause image otherwise.
        if (paused == true) {

            playPauseButton.setBackgroundResource(R.drawable.butt_resume);
        } else {
            playPauseButton.setBackgroundResource(R.drawable.butt_pause);
        }
    }

    /* Hint Related */
    public final void updateHintButton() {
        // Shows whether tile numbers are on. The flag is read from PuzzlePrefs in onResume and
        // toggled by the hint tab.
        if (hintEnabled == true) {


            hintButton.setBackgroundResource(R.drawable.butt_hint_on);
        } else {
            hintButton.setBackgroundResource(R.drawable.butt_hint_off);
        }
    }

    /**
     * Reapplies the hint setting, colours and number size to the board, then rebuilds the clock
     * from elapsedTime. Example: with elapsedRealtime at 100000 ms and elapsedTime at 42000 ms,
     * the base becomes 58000 and the clock shows 00:42. onResume, unpausing and the difficulty
     * broadcast all run this.
     */
    public void refreshTileView() {
        tileView.showNumbers = PuzzlePrefs.isHintEnabled(tileView.context);

        tileView.numberColor = tileView.context.getResources().getColor(R.color.white);
        tileView.lineColor = tileView.context.getResources().getColor(R.color.border_color);

        tileView.numberSize = (int) tileView.context.getResources().getDimension(R.dimen.hint_text_size);

        tileView.showImage = true;
        tileView.showGrid = true;

        // The view's timer takes the same colour as the hint numbers.
        tileView.timer.setTextColor(tileView.numberColor);
        tileView.timer.setVisibility(View.VISIBLE);

        // Refresh.
        tileView.requestLayout();
        tileView.invalidate();

        // Reset chronometer base
        timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);

        // Resume the timer while the game is running
        if (tileView.solved == false && paused == false) {
            // A finished or paused board keeps its time, so the clock is only restarted while the
            // game is in progress.
            timer.start();
        }
    }

    /* Undo Related */
    public final void updateUndoButton() {
        // Undo is enabled only while at least one move has been made. The undo tab is not
        // clickable at zero, so undo never starts from a count of 0 through that tab.
        if (moveCount > 0) {

            undoButton.setBackgroundResource(R.drawable.butt_undo);
            undoTab.setClickable(true);
        } else {
            undoButton.setBackgroundResource(R.drawable.butt_undo_disabled);
            undoTab.setClickable(false);
        }
    }

    /* Game Related */
    public final void showCompletion() {
        // Update flags.
        solved = true;

        // Each step has its own try block, so a failure to show the image does not stop the
        // animation or the timing. The same holds for the later steps.
        try {
            completeView.setImageBitmap(tileView.getCurrentImage());
            completeView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            // The listener starts the applause when the animation begins and switches the bars
            // when it ends.
            animation.setAnimationListener(completeAnimationListener);
            completeView.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Update displays.
        try {
            // resumeTimer is what stops the clock and stores the score here, despite its name.
            resumeTimer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to the next photo and wraps around. Example: with 10 photos, position 9 becomes 0. The
     * new position is committed to preferences at once, so onResume reads the same value back.
     */
    public void nextPhoto() {
        if (photoPosition == photoIds.size() - 1) photoPosition = 0;
        else photoPosition+=1;
        context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).edit().putInt("photo_position", photoPosition).commit();

        tileView.setVisibility(View.VISIBLE);
        completeView.setVisibility(View.GONE);
    }

    public final void pauseTimer() {
        // On a solved board the time was already fixed by resumeTimer, so it is not measured
        // again. The clock is stopped in every case.
        if (tileView.solved == false) {
            elapsedTime = SystemClock.elapsedRealtime() - timer.getBase();
        }

        timer.stop();
    }

    /**
     * Takes the time from the running clock, stops it and sets the base again so the display
     * freezes at that time. It then records the score under a key chosen by difficulty: 3 is easy,
     * 4 medium and 5 hard. Any other value records nothing.
     */
    public final void resumeTimer() {

        elapsedTime = SystemClock.elapsedRealtime() - timer.getBase();
        timer.stop();
        timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
        timer.invalidate();
        int mDifficulty = PuzzlePrefs.getDifficulty(context);
        if (mDifficulty == 3) {
            // Easy
            ScoreEntry.record(context, "easy_level", elapsedTime);
        } else if (mDifficulty == 4) {
            // Medium
            ScoreEntry.record(context, "medium_level", elapsedTime);
        } else if (mDifficulty == 5) {
            // Hard
            ScoreEntry.record(context, "hard_level", elapsedTime);
        }
    }

    public final void updateMoveCount() {

        movesText.setText(String.valueOf(moveCount));
    }

    /**
     * Rebuilds the board from the default tile layout. It does not call setup the way
     * restartPuzzle does.
     */
    public void newGame() {
        // Zeroes the move count and the clock and clears the paused state, as restartPuzzle does.
        // It does not touch shareInProgress or the tab bars.
        moveCount = 0;
        updateMoveCount();

        // Reset paused flag.
        paused = false;
        updatePauseButton();
        // Reset undo
        updateUndoButton();
        // Reset the timer.
        elapsedTime = 0;
        timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
        tileView.setPhoto(photoIds.get(photoPosition));

        // Put the tiles back to their default layout.
        Tile[] defaultTiles = tileView.getDefaultTiles();
        tileView.misplaced = tileView.startMisplaced;
        tileView.blankPos = tileView.startBlankPos;
        tileView.timer = timer;
        // A drag position of -1 means no drag is under way.
        tileView.dragPos = -1;
        tileView.solved = false;
        tileView.shuffleMode = 1;
        tileView.tiles = new Tile[defaultTiles.length];
        for (int i = 0; i < defaultTiles.length; i++) {
            if (defaultTiles[i] == null) {
                tileView.tiles[i] = null;
            } else {
                tileView.tiles[i] = new Tile(defaultTiles[i].index, defaultTiles[i].color);
            }
        }
        tileView.requestLayout();
        tileView.invalidate();

        // Resume game.
        timer.start();
    }

    /**
     * Starts a fresh board for the current photo through setup and zeroes the moves and the
     * clock. Share state is cleared, so returning from settings can again move on after a win.
     */
    public void restartPuzzle() {

        shareInProgress = false;
        // The tabs are shown first. updatePauseButton and updateUndoButton below then put back the
        // images that setTabsVisible(false) replaced.
        setTabsVisible(true);

        soundEnabled = PuzzlePrefs.isHintEnabled(context);
        moveCount = 0;
        updateMoveCount();

        // Reset paused flag.
        paused = false;
        updatePauseButton();
        // Reset undo
        updateUndoButton();
        // Reset the timer.
        elapsedTime = 0;
        timer.setBase(SystemClock.elapsedRealtime() - elapsedTime);
        // The photo must be set before setup so the new board is cut from the right image.
        tileView.setPhoto(photoIds.get(photoPosition));
        // A null tile array lets setup choose the layout itself. On restore, onCreate passes
        // the saved tiles.
        tileView.setup(null, 1, timer);

        // Resume game.
        timer.start();
    }

    /**
     * cancelText is ignored when only the OK button is shown.
     */
    public final void showConfirmDialog(String title, String message, String okText, String cancelText, boolean showOnlyOKButton, View.OnClickListener listener) {
        // Builds the dialog from a layout inflated with the activity context. The OK action comes
        // from the caller, and each caller here dismisses confirmDialog inside its own listener.
        LayoutInflater li = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView = li.inflate(R.layout.confirmation_dialog_view, null);
        TextView titleTextView = promptsView.findViewById(R.id.title_textview);
        TextView messageTextView = promptsView.findViewById(R.id.message_textview);
        Button okButton = promptsView.findViewById(R.id.ok_button);
        Button cancelButton = promptsView.findViewById(R.id.cancel_button);


        // Only one confirmation dialog exists at a time. The click listeners dismiss whatever
        // confirmDialog holds when they run.
        if(confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        confirmDialog = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);
        confirmDialog.setContentView(promptsView);
        // Only the buttons close the dialog; a touch outside it does nothing.
        confirmDialog.setCanceledOnTouchOutside(false);

        titleTextView.setText(title);
        messageTextView.setText(message);
        if (showOnlyOKButton == true) {
            // OK button only
            okButton.setText(okText);
            cancelButton.setVisibility(View.GONE);
        } else {
            // OK and cancel button
            okButton.setText(okText);
            cancelButton.setText(cancelText);
        }
        okButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                GilrPzApp.playClickSound(PzSlideActivity.this);
                // Dismisses whatever confirmDialog holds when clicked. Because showConfirmDialog
                // replaces it, this is the newest dialog.
                confirmDialog.dismiss();
            }
        });

        confirmDialog.show();
    }

    /* Sound Related */
    public final void playSound(int soundId) {
        // The stream's current volume level is passed straight through as both left and right
        // volume. The sound plays at priority 1, with no loop and at normal rate.
        AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        float volume = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundId, volume, volume, 1, 0, 1.0f);
    }

    /**
     * Loads the current photo as a Drawable with the activity theme. If that call throws, it falls
     * back to the theme-less getDrawable, then passes the result to GilrPzApp.setWallpaper.
     */
    public void setAsWallpaper(){

        System.out.println("mCurrentPosition == " + photoPosition);
        Drawable piecesImage = null;
        try {
            piecesImage = this.getResources().getDrawable(photoIds.get(photoPosition),this.getTheme());
        } catch (Exception e) {
            piecesImage = this.getDrawable(photoIds.get(photoPosition));
        }
        GilrPzApp.setWallpaper(piecesImage, this);

    }

    public void viewClickHandler(View v){

        // Handles the clicks of the bar and the end-of-game buttons by view id. Most branches play
        // the click sound first.
        switch (v.getId()) {

            case R.id.button_share: {

                GilrPzApp.playClickSound(this);
                // This flag stops onActivityResult from moving on to the next photo after a share.
                shareInProgress = true;
                int mDifficulty = PuzzlePrefs.getDifficulty(context);
                String difficultyLevel = "4x4";
                if(3 == mDifficulty) { difficultyLevel = "3x3"; }
                else if(5 == mDifficulty) { difficultyLevel = "5x5"; }

                String time = timer.getText().toString();
                String message = "WOW!!! I've solved this "+ difficultyLevel +" puzzle with "+ moveCount +" moves in "+ time +"\'.";
                String appExtra = "\u2605 " + getResources().getString(R.string.app_name) + " \u2605";
                message += "\n" + appExtra  + " \n";
                Intent shareIntent = new Intent();
                String from ="Screenshot";
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/*");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, appExtra);
                shareIntent.putExtra(Intent.EXTRA_TEXT, message);
                String mPath = Environment.getExternalStorageDirectory() + File.separator + from + ".jpeg";
                File imageFile = new File(mPath);
                DisplayMetrics dm = getResources().getDisplayMetrics();
                // Takes a screenshot by measuring the root view to the exact display size, laying
                // it out and drawing it into a bitmap of the same size.
                View rootview = getWindow().getDecorView().findViewById(R.id.rootview).getRootView();
                rootview.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
                rootview.layout(0, 0, rootview.getMeasuredWidth(), rootview.getMeasuredHeight());
                Bitmap screenshotBitmap = Bitmap.createBitmap(rootview.getMeasuredWidth(), rootview.getMeasuredHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(screenshotBitmap);
                rootview.draw(canvas);
                OutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(imageFile);
                    // The JPEG is written with quality 90 to Screenshot.jpeg in the external
                    // storage directory, which replaces the file from any earlier share.
                    screenshotBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                    outStream.flush();
                    outStream.close();
                } catch (FileNotFoundException e) {
                    Toast.makeText(this, "Error: File not found!", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(this, "Error: IO Exception!", Toast.LENGTH_SHORT).show();
                }


                // The file Uri is attached and the chooser opens even when writing failed; in that
                // case only a toast reports the error.
                shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(new File(mPath)));
                startActivity(Intent.createChooser(shareIntent, "Share via"));

                break;
            }

            case R.id.button_play_next: {

                GilrPzApp.playClickSound(this);
                // Clears the win state, advances and persists the photo index, then deals a new
                // board for it.
                solved = false;

                setTabsVisible(true);

                nextPhoto();
                restartPuzzle();
                GilrPzApp.showAdsGameOver(this);
                break;
            }
            case R.id.button_replay: {
                GilrPzApp.playClickSound(this);
                solved = false;

                setTabsVisible(true);

                // Replay keeps the same photo, so only the board and the completion image are
                // swapped here.
                tileView.setVisibility(View.VISIBLE);
                completeView.setVisibility(View.GONE);

                restartPuzzle();
                GilrPzApp.showAdsGameOver(this);
                break;
            }
            case R.id.tabs_bar_view2: {
                GilrPzApp.playClickSound(this);

                // Asks for confirmation only when moves would be lost. With no moves the restart
                // happens at once.
                if (moveCount > 0) {
                    // Restart
                    showConfirmDialog(getString(R.string.confirmation),
                            getString(R.string.difficulty_level_confirmation),
                            getString(R.string.yes),
                            getString(R.string.no), false, new View.OnClickListener() {
                                public void onClick(View v)
                                {
                                    restartPuzzle();
                                    confirmDialog.dismiss();
                                }
                            });
                } else {
                    restartPuzzle();
                }
                break;
            }
            case R.id.tabs_bar_view3: {
                GilrPzApp.playClickSound(this);

                // Same confirmation rule as restart, but this branch calls newGame, which puts
                // back the default tile layout instead of calling setup.
                if (moveCount > 0) {
                    // New
                    showConfirmDialog(getString(R.string.confirmation),
                            getString(R.string.difficulty_level_confirmation),
                            getString(R.string.yes),
                            getString(R.string.no), false, new View.OnClickListener() {
                                public void onClick(View v)
                                {
                                    newGame();
                                    confirmDialog.dismiss();
                                }
                            });
                } else {
                    newGame();
                }
                break;
            }
            case R.id.tabs_bar_view4: {

                GilrPzApp.playClickSound(this);
                Intent newGameIntent = new Intent(context, PzSettingsActivity.class);
                // Opens settings for result with request code 301 and tells the settings screen a
                // game is running. onActivityResult handles the return.
                newGameIntent.putExtra("game_running", true);
                startActivityForResult(newGameIntent, 301);
                break;
            }
            case R.id.tabs_bar_view5: {

                GilrPzApp.playClickSound(this);
                // After a win, toggling the hint also hides the completion image and deals a new
                // board. During play it only redraws the current board with or without numbers.
                if (solved == true) {
                    solved = false;

                    tileView.setVisibility(View.VISIBLE);
                    completeView.setVisibility(View.GONE);

                    hintEnabled = !hintEnabled;
                    // The new value is stored first, and showNumbers then reads it back from
                    // PuzzlePrefs.
                    PuzzlePrefs.setHintEnabled(context, hintEnabled);
                    updateHintButton();

                    tileView.showNumbers = PuzzlePrefs.isHintEnabled(tileView.context);
                    tileView.requestLayout(); tileView.invalidate();

                    restartPuzzle();
                } else {
                    hintEnabled = !hintEnabled;
                    PuzzlePrefs.setHintEnabled(context, hintEnabled);
                    updateHintButton();

                    tileView.showNumbers = PuzzlePrefs.isHintEnabled(tileView.context);
                    tileView.requestLayout(); tileView.invalidate();

                    if (soundEnabled == false) {
                        soundEnabled = PuzzlePrefs.isHintEnabled(context);
                    }
                }
                break;
            }
            case R.id.tabs_bar2_view2: {

                GilrPzApp.playClickSound(this);
                // Undo restores the snapshot stored under the previous move count and removes the
                // snapshot of the move being undone. Example: moveCount 3 loads history entry 2,
                // removes entry 3 and leaves moveCount at 2.
                if (solved == false) {
                    // Undo
                    int count = moveCount - 1;
                    moveCount = count;
                    MoveSnapshot snapshot;
                    if (tileView.history == null) {
                        snapshot = null;
                    } else {
                        snapshot = new MoveSnapshot();
                        snapshot.blankPos = tileView.history.get(count).blankPos;
                        snapshot.misplaced = tileView.history.get(count).misplaced;
                        snapshot.defaultTiles = tileView.history.get(count).defaultTiles;
                        tileView.history.remove(Integer.valueOf(count + 1));
                    }

                    // Restore the board from the snapshot.
                    tileView.misplaced = snapshot.misplaced;
                    tileView.blankPos = snapshot.blankPos;
                    tileView.timer = timer;
                    tileView.dragPos = -1;
                    tileView.solved = false;
                    tileView.shuffleMode = 1;
                    // The snapshot tiles are copied again, so further moves cannot change the
                    // stored history entry.
                    Tile[] savedTiles = snapshot.defaultTiles;
                    tileView.tiles = new Tile[savedTiles.length];
                    for (int i = 0; i < savedTiles.length; i++) {
                        if (savedTiles[i] == null) {
                            tileView.tiles[i] = null;
                        } else {
                            tileView.tiles[i] = new Tile(savedTiles[i].index, savedTiles[i].color);
                        }
                    }
                    tileView.requestLayout();
                    tileView.invalidate();

                    updateMoveCount();
                    updateUndoButton();
                } else {
                    System.out.println("RATE GAMEOVER");
                    GilrPzApp.showRateDialog(this);
                }
                break;
            }
            case R.id.tabs_bar2_view1: {

                GilrPzApp.playClickSound(this);
                if (solved == false) {
                    // Set flag.
                    paused = !paused;
                    // Update controls.
                    updatePauseButton();
                    // Start/stop timer.
                    if (paused == true) {
                        pauseTimer();
                    } else {
                        refreshTileView();
                    }
                } else {
                    // On a finished board this slot sets the photo as wallpaper. After this
                    // branch, control falls through into the default case, which only breaks.
                    System.out.println("WALLPAPER GAMEOVER");
                    // Once wallpaperConfirmed is true, the wallpaper is set without asking.
                    // Confirming the dialog sets that flag.
                    if(GilrPzApp.wallpaperConfirmed) {
                        setAsWallpaper();
                    } else {
                        showConfirmDialog(getString(R.string.confirmation_wallpaper),
                                getString(R.string.confirmation_wallpaper_content),
                                getString(R.string.yes),
                                getString(R.string.no), false, new View.OnClickListener() {
                                    public void onClick(View v) {
                                        GilrPzApp.playClickSound(PzSlideActivity.this);
                                        GilrPzApp.wallpaperConfirmed = true;
                                        setAsWallpaper();
                                        confirmDialog.dismiss();
                                    }
                                });
                    }
                }
            }
            default:
                break;
        }
    }

    /* Android Activity Callback Methods */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById. The tabs are hidden first, and
        // restartPuzzle or the restore path shows them again.
        setContentView(R.layout.pz_slide_activity);
        context = this;
        shareInProgress = false;
        setTabsVisible(false);




        ((CustomTitleTextview)findViewById(R.id.titleBottom)).setText("Art Puzzle 2021 by Example Studio");

        // Locks the screen to the orientation it started in. This keeps rotation from rebuilding
        // the activity in the middle of a game.
        int orientation = this.getResources().getConfiguration().orientation;
        if (Configuration.ORIENTATION_LANDSCAPE == orientation) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        if(PhotoOrder.instance == null)
        {
            PhotoOrder.instance = new PhotoOrder();
        }

        // Fill the photo order from the default photo list when it is empty.
        PhotoOrder photoOrder = PhotoOrder.instance;
        // The shared order list is filled from the default photo array only when it is missing or
        // empty. A list filled earlier keeps its order.
        if (PhotoOrder.orderList == null || PhotoOrder.orderList.size() == 0) {
            PhotoOrder.orderList = new ArrayList<>();
            for (int i = 0; i < photoOrder.photos.length; i++) {
                PhotoOrder.orderList.add(photoOrder.photos[i]);
            }
        }
        photoIds = PhotoOrder.orderList;
        // Without photos the activity stops setting up here. onResume checks the same field before
        // it touches the views.
        if (photoIds == null) { return; }


        movesText = findViewById(R.id.moves_textview);
        undoButton = findViewById(R.id.undo_imageview);
        playPauseButton = findViewById(R.id.play_pause_imageview);
        undoTab = findViewById(R.id.tabs_bar2_view2);

        // Connect with Difficulty Level Broadcaster
        receiver = new PzSlideActivity.DifficultyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.intent.action.UPDATE_DIFFICULTY_LEVEL");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        registerReceiver(receiver, intentFilter);

        hintButton = findViewById(R.id.tabs_bar5_checkbox);
        titleText = findViewById(R.id.title_textview);
        tileView = findViewById(R.id.tile_view);
        tileView.requestFocus();
        tileView.setOnKeyListener(this);
        completeView = findViewById(R.id.complete_view);
        timer = findViewById(R.id.timer_view);

        // Setup sounds.

        soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC , 100);
        soundClickId = soundPool.load(this, R.raw.click, 1);
        soundPool.load(this, R.raw.applause, 1);

        // Retrieve saved photo position
        SharedPreferences settings = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
        // Defaults to the first photo. onResume reads the same key again.
        photoPosition = settings.getInt("photo_position", 0);








        // A fresh start deals a new board. A restore rebuilds the board from the saved tiles.
        if (savedInstanceState == null) {

            restartPuzzle();
        } else {

            // Each parcelable is cast back to Tile. When no array was saved, tiles stays null and
            // setup chooses the layout itself.
            Object[] objArray = savedInstanceState.getParcelableArray("tiles");
            Tile[] tiles = null;
            if (objArray != null) {
                tiles = new Tile[objArray.length];
                for (int i = 0; i < objArray.length; i++) {
                    tiles[i] = (Tile) objArray[i];
                }
            }

            setTabsVisible(true);
            updatePauseButton();
            updateUndoButton();
            tileView.setPhoto(photoIds.get(photoPosition));
            tileView.setup(tiles, 1, timer);
            // Read after setup. The clock is not started here; onResume runs next and
            // refreshTileView rebuilds the base from this value and starts it.
            elapsedTime = savedInstanceState.getLong("time", 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("onActivityResult");
        // Move on to the next photo after returning from a finished game.
        if (shareInProgress == false && solved == true) {
            solved = false;
            nextPhoto();
            restartPuzzle();
        }
    }

    @Override
    public void onDestroy() {

        // Each resource is released once and its field is cleared, so a second pass skips it.
        if(receiver != null) {
            unregisterReceiver(receiver); receiver = null;
        }

        if(confirmDialog != null)
        {
            confirmDialog.dismiss();
            confirmDialog = null;
        }

        titleText = null;
        movesText = null;
        completeView = null;

        hintButton = null;
        undoButton = null;
        playPauseButton = null;

        soundPool.release();
        if(handler != null) {
            handler.removeMessages(1);
            handler = null;
        }
        try {
            // Deletes the image file at the path held by pzphotoActivity if it exists. A failure
            // is only printed.
            File imageFile = new File(pzphotoActivity.photoPath);
            if (imageFile.exists()) {
                imageFile.delete();
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The counter cycles through 1, 2 and 0 on successive presses, starting from 0.
        ++GilrPzApp.sessionCount;
        if(GilrPzApp.sessionCount>2)
        {
            GilrPzApp.sessionCount = 0;

        }
        GilrPzApp.showAdsGameOver(pzphotoActivity.instance);
        if (solved == true) {
            // After a win, resetting the shared player stops any applause still playing.
            if(PuzzlePrefs.mediaPlayer!=null) {
                PuzzlePrefs.mediaPlayer.reset();
            }
        }
        // A game in progress asks before it closes. Closing and dismissing happen in the dialog's
        // OK handler.
        if (moveCount > 0 && solved == false) {
            showConfirmDialog(getString(R.string.confirmation),
                    getString(R.string.difficulty_level_confirmation),
                    getString(R.string.yes),
                    getString(R.string.no), false, new View.OnClickListener() {
                        public void onClick(View v) {
                            GilrPzApp.playClickSound(PzSlideActivity.this);
                            finish();
                            confirmDialog.dismiss();
                        }
                    });

        } else {
            super.onBackPressed();
        }


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only passes the change to the superclass; the orientation stays locked from onCreate.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the board, the shuffle mode and the elapsed time. onCreate reads the tiles and
        // the time back.
        outState.putParcelableArray("tiles", tileView.getTiles());
        outState.putInt("blank_first", tileView.shuffleMode);
        outState.putLong("time", elapsedTime);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Related to Timer. A paused game's clock is already stopped at its time.
        if (paused == false) {
            pauseTimer();
        }
    }

    @Override
    public void onResume() {
        System.out.println("RESUME SCORES");

        super.onResume();
        if (photoIds != null) {
            // Hint state and photo position are reloaded, since settings may have changed them
            // while this screen was hidden.
            hintEnabled = PuzzlePrefs.isHintEnabled(context);

            SharedPreferences settings = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
            photoPosition = settings.getInt("photo_position", 0);

            // Hint Related
            updateHintButton();
            int mDifficulty = PuzzlePrefs.getDifficulty(context);
            // The title follows the difficulty: 3, 4 and 5 map to easy, medium and hard. Any other
            // value leaves the title unchanged.
            if (mDifficulty == 3) {
                // Easy
                titleText.setText(R.string.easy_level_score);
            } else if (mDifficulty == 4) {
                // Medium
                titleText.setText(R.string.medium_level_score);
            } else if (mDifficulty == 5) {
                // Hard
                titleText.setText(R.string.hard_level_score);
            }

            // Update a specific view
            refreshTileView();

        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events on an unsolved board are handled. Key-up events and finished boards
        // return false.
        boolean handled = false;

        if (tileView.solved == false) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                boolean moved = false;

                // Direction codes passed to move: 0 up, 1 down, 2 left, 3 right.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        moved = tileView.move(1);
                        break;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        moved = tileView.move(2);
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        moved = tileView.move(3);
                        break;
                    case KeyEvent.KEYCODE_DPAD_UP:
                        moved = tileView.move(0);
                        break;
                    // Keys other than the four directions are left to the system.
                    default:
                        return false;
                }
                if (moved == true) {
                    // Counted and kept in history as a touch move is, so undo takes it back.
                    moveCount++;
                    MoveSnapshot snapshot = new MoveSnapshot();
                    snapshot.blankPos = tileView.blankPos;
                    snapshot.misplaced = tileView.misplaced;
                    // Stores a deep copy of the tiles under the new move count, matching what a
                    // touch move stores, so undo can restore it.
                    snapshot.defaultTiles = new Tile[tileView.tiles.length];
                    for (int i = 0; i < tileView.tiles.length; i++) {
                        snapshot.defaultTiles[i] = tileView.tiles[i] == null ? null
                                : new Tile(tileView.tiles[i].index, tileView.tiles[i].color);
                    }
                    if (tileView.history == null) {
                        tileView.history = new HashMap<>();
                    }
                    tileView.history.put(moveCount, snapshot);
                    updateMoveCount();
                    updateUndoButton();
                    // Put a sound
                    if (PuzzlePrefs.isSoundEnabled(context)) {
                        playSound(soundClickId);

                    }
                }

                // Check game completion.
                boolean gameFinished = false;
                if (tileView.solved == false) {
                    // A board with no misplaced tiles is finished: the view is told first, then
                    // the completion screen runs.
                    if (tileView.misplaced == 0) {
                        tileView.finishPuzzle();
                        gameFinished = true;
                    }
                } else {
                    gameFinished = true;
                }

                if (gameFinished == true) {
                    showCompletion();
                }

                handled = true;
            }
        }

        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // While paused, every touch is consumed without effect, so the board cannot be dragged
        // with the clock stopped.
        if (paused == true) {
            return true;
        }

        if (tileView.solved == false) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tileView.startDrag(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_MOVE:
                    tileView.dragTiles(event.getX(), event.getY());
                    break;

                case MotionEvent.ACTION_UP:
                    // Only the release decides whether a move counts. Down and move events just
                    // track the drag.
                    boolean pieceMoved = tileView.endDrag();

                    if (pieceMoved == true) {
                        // Update move count.

                        int count = moveCount + 1;
                        moveCount = count;

                        // Sync current tile to history
                        MoveSnapshot snapshot = new MoveSnapshot();
                        snapshot.blankPos = tileView.blankPos;
                        snapshot.misplaced = tileView.misplaced;
                        Tile[] tilesAux = new Tile[tileView.tiles.length];
                        for (int i = 0; i < tileView.tiles.length; i++) {
                            if (tileView.tiles[i] == null) {

                                tilesAux[i] = null;
                            } else {
                                tilesAux[i] = new Tile(tileView.tiles[i].index,
                                        tileView.tiles[i].color);

                            }
                        }
                        snapshot.defaultTiles = tilesAux;
                        if (tileView.history == null) {
                            tileView.history = new HashMap<>();
                        }
                        tileView.history.put(count, snapshot);

                        // Update displays.
                        updateMoveCount();
                        updateUndoButton();

                        // Put a sound
                        if (PuzzlePrefs.isSoundEnabled(context)) {

                            playSound(soundClickId);
                        }

                    }

                    // Check game completion.
                    boolean gameFinished = false;
                    if (tileView.solved == false) {
                        // Same completion check as for keys: a drag that leaves no tile misplaced
                        // ends the game.
                        if (tileView.misplaced == 0) {
                            tileView.finishPuzzle();
                            gameFinished = true;
                        }
                    } else {
                        gameFinished = true;
                    }

                    if (gameFinished == true) {
                        showCompletion();
                    }

                    break;

                default:
                    // Other touch actions on an unsolved board are not consumed.
                    return false;
            }

            return true;
        } else {

            // A finished board ignores touches on itself, so the end-of-game buttons stay usable.
            return false;
        }
    }


}
