/*
 * Settings screen for a sliding puzzle game: it shows and changes the sound, hint, difficulty and
 * empty-tile-location choices, and offers share, rate and more-apps links. Values are read through
 * PuzzlePrefs and written either through PuzzlePrefs or directly into the "setting_puzzle_pref"
 * file. Every popup goes into the single dialog2 slot, and each show method dismisses whatever is
 * there first, so only one dialog is ever open. The radio button fields are filled only when their
 * dialog is built, so setDifficulty and setEmptyLocation need that dialog to have been shown
 * first. When the caller starts the screen with a game running, a difficulty change must be
 * confirmed and is broadcast before it is stored.
 */
package com.privaren.gams.artpics.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import shared.game.utils.prefs.PuzzlePrefs;
import app.ui.BaseActivity2;
import app.ui.base.core.listeners.DifficultyDismissListener;
import app.ui.base.core.listeners.DifficultyKeyListener;
import app.ui.base.core.listeners.EmptyLocationKeyListener;

import com.privaren.gams.artpics.GilrPzApp;
import com.privaren.gams.artpics.R;

public class PzSettingsActivity
  extends BaseActivity2
{
  /**
   * The six radio button fields stay null until showDifficultyDialog or showEmptyLocationDialog
   * inflates its layout, and onDestroy clears them again.
   */
  public RadioButton easyRadioButton;
  public int emptyLocation = 0;
  public RadioButton firstRadioButton;
  public boolean hintEnabled;
  public TextView locationTextView;
  public boolean soundEnabled;
  public CheckBox soundCheckBox;
  public Context context;
  public CheckBox hintCheckBox;
  public RadioButton lastRadioButton;
  public TextView difficultyTextView;
  public RadioButton randomRadioButton;
  /**
   * Holds the one dialog on screen, whether the difficulty, empty-location or confirmation dialog,
   * so it can be replaced or dismissed.
   */
  public Dialog dialog2;
  public RadioButton mediumRadioButton;
  public RadioButton hardRadioButton;
  public int difficulty = 0;
  /**
   * Read from the "game_running" intent extra in onCreate; when true, a difficulty change goes
   * through the confirmation dialog.
   */
  public boolean gameRunning;
  /**
   * Difficulty stored when the screen opened; onBackPressed compares it with the current value to
   * decide the result.
   */
  public int startDifficulty;
  /**
   * Set when the difficulty dialog is opened and saved in onSaveInstanceState, so onCreate can
   * show that dialog again after a restore.
   */
  public boolean dialogShown;
  
  /**
   * Any stored value other than 3, 4 or 5 leaves the label text unchanged.
   */
  public void updateDifficultyText()
  {
    int diff = PuzzlePrefs.getDifficulty(this.context);
    if (diff == 3) {
      this.difficultyTextView.setText(getString(R.string.easy_level));
    } else if (diff == 4) {
      this.difficultyTextView.setText(getString(R.string.medium_level));
    } else if (diff == 5) {
      this.difficultyTextView.setText(getString(R.string.hard_level));
    }
  }
  
  /**
   * The checkbox and the hintEnabled field are both refreshed from the stored value, so toggleHint
   * always flips the last stored state.
   */
  public void updateHintCheckBox()
  {
    if (PuzzlePrefs.isHintEnabled(this.context)) {
      this.hintCheckBox.setChecked(true);
    } else {
      this.hintCheckBox.setChecked(false);
    }
    this.hintEnabled = PuzzlePrefs.isHintEnabled(this.context);
  }
  
  // Difficulty levels are stored as 3 (easy), 4 (medium) and 5 (hard).
  public void setDifficulty(int checkedIndex)
  {
    // Checks the matching button and clears the other two. A value outside 3 to 5 leaves the
    // buttons as they are, but is still stored below.
    if (checkedIndex == 3)
    {
      this.easyRadioButton.setChecked(true);
      this.mediumRadioButton.setChecked(false);
      this.hardRadioButton.setChecked(false);
    }
    else if (checkedIndex == 4)
    {
      this.mediumRadioButton.setChecked(true);
      this.easyRadioButton.setChecked(false);
      this.hardRadioButton.setChecked(false);
    }
    else if (checkedIndex == 5)
    {
      this.hardRadioButton.setChecked(true);
      this.easyRadioButton.setChecked(false);
      this.mediumRadioButton.setChecked(false);
    }
    this.difficulty = checkedIndex;
    
    // The file and key names must match what PuzzlePrefs reads.
    SharedPreferences settings = this.context.getSharedPreferences("setting_puzzle_pref", 
      Context.MODE_PRIVATE);
    
    SharedPreferences.Editor editor = settings.edit();
    
    editor.putInt("difficulty_level", checkedIndex);
    
    // commit writes synchronously, so a read through PuzzlePrefs right after this call, as in
    // updateDifficultyText, sees the new value.
    editor.commit();
  }
  
  /**
   * Index 0 is first, 1 is last and 2 is random, matching the cases in optionClickListener;
   * storage follows the same rules as setDifficulty.
   */
  public void setEmptyLocation(int checkedIndex)
  {
    if (checkedIndex == 0)
    {
      this.firstRadioButton.setChecked(true);
      this.lastRadioButton.setChecked(false);
      this.randomRadioButton.setChecked(false);
    }
    else if (checkedIndex == 1)
    {
      this.lastRadioButton.setChecked(true);
      this.firstRadioButton.setChecked(false);
      this.randomRadioButton.setChecked(false);
    }
    else if (checkedIndex == 2)
    {
      this.randomRadioButton.setChecked(true);
      this.firstRadioButton.setChecked(false);
      this.lastRadioButton.setChecked(false);
    }
    this.emptyLocation = checkedIndex;
    
    SharedPreferences settings = this.context.getSharedPreferences("setting_puzzle_pref", 
      Context.MODE_PRIVATE);
    
    SharedPreferences.Editor editor = settings.edit();
    
    editor.putInt("empty_location", checkedIndex);
    
    editor.commit();
  }
  
  /**
   * Builds a yes/no dialog whose OK action applies checkedIndex as the new difficulty. It takes
   * the dialog2 slot, so the difficulty dialog behind it is dismissed when it opens.
   */
  public void showConfirmationDialog(String title, String message, String ok, String cancel, boolean oneButtonDialog, int checkedIndex)
  {
    LayoutInflater inflater = 
      (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(R.layout.confirmation_dialog_view, null);
    TextView title_textview = layout.findViewById(R.id.title_textview);
    TextView message_textview = layout.findViewById(R.id.message_textview);
    Button ok_button = layout.findViewById(R.id.ok_button);
    Button cancel_button = layout.findViewById(R.id.cancel_button);
    // Dismissing the open difficulty dialog here also triggers its dismiss listener before the
    // confirmation appears.
    if (this.dialog2 != null)
    {
      this.dialog2.dismiss();
      this.dialog2 = null;
    }
    this.dialog2 = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);
    this.dialog2.setContentView(layout);
    this.dialog2.setOnKeyListener(new DialogInterface.OnKeyListener()
    {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
      {
        switch (keyCode)
        {
        // Returning false lets the event continue to the dialog's default handling.
        case KeyEvent.KEYCODE_BACK: 
          dialog.dismiss();
          break;
        }
        return false;
      }
    });
    this.dialog2.setCanceledOnTouchOutside(false);
    title_textview.setText(title);
    message_textview.setText(message);
    // With oneButtonDialog the cancel button is hidden and only OK remains; the OK action is the
    // same either way.
    if (oneButtonDialog)
    {
      ok_button.setText(ok);
      cancel_button.setVisibility(View.GONE);
    }
    else
    {
      ok_button.setText(ok);
      cancel_button.setText(cancel);
    }
    ok_button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        GilrPzApp.playClickSound(PzSettingsActivity.this);
        // The broadcast goes out first and the new level is stored and shown right after, then the
        // confirmation closes.
        PzSettingsActivity.this.sendBroadcast(
          new Intent("com.intent.action.UPDATE_DIFFICULTY_LEVEL"));
        PzSettingsActivity.this.setDifficulty(checkedIndex);
        PzSettingsActivity.this.updateDifficultyText();
        PzSettingsActivity.this.dialog2.dismiss();
      }
    });
    cancel_button.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        GilrPzApp.playClickSound(PzSettingsActivity.this);
        PzSettingsActivity.this.dialog2.dismiss();
      }
    });
    this.dialog2.show();
  }
  
  /**
   * Shows the easy, medium and hard choices with the stored one checked. Each radio button and its
   * surrounding row share optionClickListener, so a tap anywhere on a row counts.
   */
  public final void showDifficultyDialog(String message)
  {
    LayoutInflater inflater = 
      (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(R.layout.difficulty_custem_dialog, null);
    
    TextView title_textview = layout.findViewById(R.id.title_textview);
    title_textview.setText(message);
    
    this.easyRadioButton = layout.findViewById(R.id.easy_radiobutton);
    this.mediumRadioButton = layout.findViewById(R.id.medium_radiobutton);
    this.hardRadioButton = layout.findViewById(R.id.hard_radiobutton);
    this.easyRadioButton.setOnClickListener(this.optionClickListener);
    this.mediumRadioButton.setOnClickListener(this.optionClickListener);
    this.hardRadioButton.setOnClickListener(this.optionClickListener);
    
    RelativeLayout easy_buton_layout = layout.findViewById(R.id.easy);
    easy_buton_layout.setOnClickListener(this.optionClickListener);
    RelativeLayout medium_buton_layout = layout.findViewById(R.id.medium);
    medium_buton_layout.setOnClickListener(this.optionClickListener);
    RelativeLayout hard_buton_layout = layout.findViewById(R.id.hard);
    hard_buton_layout.setOnClickListener(this.optionClickListener);
    
    // For 3, 4 or 5 setDifficulty checks the right button and writes the same value back. Any
    // other stored value leaves the buttons unchecked and nothing is written, though difficulty
    // still takes that value.
    int d = PuzzlePrefs.getDifficulty(this.context);
    this.difficulty = d;
    if (3 == d) {
      setDifficulty(d);
    } else if (4 == d) {
      setDifficulty(d);
    } else if (5 == d) {
      setDifficulty(d);
    }
    if (this.dialog2 != null)
    {
      this.dialog2.dismiss();
      this.dialog2 = null;
    }
    this.dialog2 = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);
    this.dialog2.setContentView(layout);
    this.dialog2.setCanceledOnTouchOutside(false);
    // Back key and dismiss handling for this dialog live in separate listener classes that are
    // given this activity.
    this.dialog2.setOnKeyListener(new DifficultyKeyListener(this));
    this.dialog2.setOnDismissListener(new DifficultyDismissListener(this));
    this.dialog2.show();
  }
  
  /**
   * One listener serves both dialogs: view ids map to difficulty levels 3, 4 and 5 or to empty
   * locations 0, 1 and 2, so the two sets of ids must stay distinct.
   */
  public View.OnClickListener optionClickListener = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      GilrPzApp.playClickSound(PzSettingsActivity.this);
      int checkedIndex = 0;
      switch (v.getId())
      {
      case R.id.easy_radiobutton: 
      case R.id.easy: 
        checkedIndex = 3;
        // Without a running game the choice is stored, the label refreshed and the dialog closed
        // at once.
        if (!PzSettingsActivity.this.gameRunning)
        {
          PzSettingsActivity.this.setDifficulty(checkedIndex);
          PzSettingsActivity.this.updateDifficultyText();
          PzSettingsActivity.this.dialog2.dismiss();
          return;
        }
        // With a game running, a confirmation is shown only for a level different from the stored
        // one; tapping the current level does nothing and the dialog stays open. For example, with
        // 4 stored, tapping easy opens the confirmation with 3, and Yes stores 3 and shows the
        // easy label.
        if (PuzzlePrefs.getDifficulty(PzSettingsActivity.this.context) != checkedIndex) {
          PzSettingsActivity.this.showConfirmationDialog(PzSettingsActivity.this.getString(R.string.confirmation), 
          
            PzSettingsActivity.this.getString(R.string.difficulty_level_confirmation), 
          
            PzSettingsActivity.this.getString(R.string.yes), 
          
            PzSettingsActivity.this.getString(R.string.no), 
            false, checkedIndex);
        }
        break;
      case R.id.medium_radiobutton: 
      case R.id.medium: 
        checkedIndex = 4;
        if (!PzSettingsActivity.this.gameRunning)
        {
          PzSettingsActivity.this.setDifficulty(checkedIndex);
          PzSettingsActivity.this.updateDifficultyText();
          PzSettingsActivity.this.dialog2.dismiss();
          return;
        }
        if (PuzzlePrefs.getDifficulty(PzSettingsActivity.this.context) != checkedIndex) {
          PzSettingsActivity.this.showConfirmationDialog(PzSettingsActivity.this.getString(R.string.confirmation), 
          
            PzSettingsActivity.this.getString(R.string.difficulty_level_confirmation), 
          
            PzSettingsActivity.this.getString(R.string.yes), 
          
            PzSettingsActivity.this.getString(R.string.no), 
            false, checkedIndex);
        }
        break;
      case R.id.hard_radiobutton: 
      case R.id.hard: 
        checkedIndex = 5;
        if (!PzSettingsActivity.this.gameRunning)
        {
          PzSettingsActivity.this.setDifficulty(checkedIndex);
          PzSettingsActivity.this.updateDifficultyText();
          PzSettingsActivity.this.dialog2.dismiss();
          return;
        }
        if (PuzzlePrefs.getDifficulty(PzSettingsActivity.this.context) != checkedIndex) {
          PzSettingsActivity.this.showConfirmationDialog(PzSettingsActivity.this.getString(R.string.confirmation), 
          
            PzSettingsActivity.this.getString(R.string.difficulty_level_confirmation), 
          
            PzSettingsActivity.this.getString(R.string.yes), 
          
            PzSettingsActivity.this.getString(R.string.no), 
            false, checkedIndex);
        }
        break;
      // Empty-location choices are applied at once, whether or not a game is running.
      case R.id.first_radiobutton: 
      case R.id.first: 
        checkedIndex = 0;
        PzSettingsActivity.this.setEmptyLocation(checkedIndex);
        PzSettingsActivity.this.updateLocationText();
        PzSettingsActivity.this.dialog2.dismiss();
        break;
      case R.id.last_radiobutton: 
      case R.id.last: 
        checkedIndex = 1;
        PzSettingsActivity.this.setEmptyLocation(checkedIndex);
        PzSettingsActivity.this.updateLocationText();
        PzSettingsActivity.this.dialog2.dismiss();
        break;
      case R.id.random_radiobutton: 
      case R.id.random: 
        checkedIndex = 2;
        PzSettingsActivity.this.setEmptyLocation(checkedIndex);
        PzSettingsActivity.this.updateLocationText();
        PzSettingsActivity.this.dialog2.dismiss();
        break;
      }
    }
  };
  
  /**
   * Mirrors showDifficultyDialog for the first, last and random empty-tile options, using the same
   * click listener.
   */
  public final void showEmptyLocationDialog(String message)
  {
    LayoutInflater inflater = 
      (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View layout = inflater.inflate(R.layout.empty_location_custem_dialog, null);
    
    TextView title_textview = layout.findViewById(R.id.title_textview);
    title_textview.setText(message);
    
    this.firstRadioButton = layout.findViewById(R.id.first_radiobutton);
    this.lastRadioButton = layout.findViewById(R.id.last_radiobutton);
    this.randomRadioButton = layout.findViewById(R.id.random_radiobutton);
    this.firstRadioButton.setOnClickListener(this.optionClickListener);
    this.lastRadioButton.setOnClickListener(this.optionClickListener);
    this.randomRadioButton.setOnClickListener(this.optionClickListener);
    
    RelativeLayout first_buton_layout = layout.findViewById(R.id.first);
    first_buton_layout.setOnClickListener(this.optionClickListener);
    RelativeLayout last_buton_layout = layout.findViewById(R.id.last);
    last_buton_layout.setOnClickListener(this.optionClickListener);
    RelativeLayout random_buton_layout = layout.findViewById(R.id.random);
    random_buton_layout.setOnClickListener(this.optionClickListener);
    
    // The dialog opens on the stored choice, 1 (last) where none is stored yet.
    int el = this.context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE).getInt("empty_location", 1);
    this.emptyLocation = el;
    // Writes the loaded value back and checks its button; an index outside 0 to 2 leaves all three
    // unchecked.
    setEmptyLocation(el);
    if (this.dialog2 != null)
    {
      this.dialog2.dismiss();
      this.dialog2 = null;
    }
    this.dialog2 = new Dialog(this.context, android.R.style.Theme_Translucent_NoTitleBar);
    this.dialog2.setContentView(layout);
    this.dialog2.setCanceledOnTouchOutside(false);
    this.dialog2.setOnKeyListener(new EmptyLocationKeyListener(
      this));
    this.dialog2.show();
  }
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pz_setting_activity);
    
    // context must be set before the update calls below, since each of them reads preferences
    // through it.
    this.context = this;
    Intent in = getIntent();
    if (in != null) {
      this.gameRunning = in.getBooleanExtra("game_running", false);
    }
    this.soundCheckBox = findViewById(R.id.sound_checkbox);
    this.hintCheckBox = findViewById(R.id.show_hint_checkbox);
    this.locationTextView = findViewById(R.id.choose_location_textview);
    this.difficultyTextView = findViewById(R.id.difficulty_selected_textview);
    
    updateSoundCheckBox();
    updateHintCheckBox();
    updateLocationText();
    updateDifficultyText();
    // Captured after the labels are filled, so it reflects the value on entry even if the
    // difficulty dialog is restored next.
    this.startDifficulty = PuzzlePrefs.getDifficulty(this.context);
    // A restored state means the screen is being recreated; the difficulty dialog is reopened if
    // it was marked as shown.
    if (savedInstanceState != null)
    {
      this.dialogShown = savedInstanceState.getBoolean("difficulty_dialog_shown");
      if (this.dialogShown == true) {
        showDifficultyDialog(getString(R.string.difficulti_level));
      }
    }
  }
  
  public void updateSoundCheckBox()
  {
    if (PuzzlePrefs.isSoundEnabled(this.context)) {
      this.soundCheckBox.setChecked(true);
    } else {
      this.soundCheckBox.setChecked(false);
    }
    // As with hints, the field is reloaded from the stored value so the next toggle starts from
    // it.
    this.soundEnabled = PuzzlePrefs.isSoundEnabled(this.context);
  }
  
  /**
   * Flips the cached hint flag, stores it, then refreshes the checkbox and flag from storage.
   */
  public final void toggleHint()
  {
    this.hintEnabled = (!this.hintEnabled);
    if (this.hintEnabled) {
      PuzzlePrefs.setHintEnabled(this.context, true);
    } else {
      PuzzlePrefs.setHintEnabled(this.context, false);
    }
    updateHintCheckBox();
  }
  
  /**
   * Writes the flipped flag directly under the "sound_enable_disable" key, then reloads the
   * checkbox and field through PuzzlePrefs.
   */
  public final void toggleSound()
  {
		this.soundEnabled = (!this.soundEnabled);
		
		SharedPreferences settings = context.getSharedPreferences("setting_puzzle_pref", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("sound_enable_disable", soundEnabled);
		
		editor.commit();
	    
	        updateSoundCheckBox();
	  
  }
  
  /**
   * Dispatches taps on the settings rows and checkboxes by view id; ids without a case are
   * ignored.
   */
  public void viewClickHandler(View v)
  {
    switch (v.getId())
    {
    case R.id.show_hint_layout: 
      GilrPzApp.playClickSound(this);
      toggleHint();
      break;
    case R.id.sound_layout: 
      // The click sound is played here only when sound is off before the toggle, that is, when it
      // is being turned on.
      if (!this.soundEnabled) {
        GilrPzApp.playClickSound(this);
      }
      toggleSound();
      break;
    case R.id.empty_location_layout: 
      GilrPzApp.playClickSound(this);
      showEmptyLocationDialog(getString(R.string.empty_location));
      break;
    case R.id.difficulty_layout: 
      GilrPzApp.playClickSound(this);
      showDifficultyDialog(getString(R.string.difficulti_level));
      // Marking the dialog as shown lets onSaveInstanceState keep it across recreation.
      this.dialogShown = true;
      break;
    case R.id.show_hint_checkbox: 
      GilrPzApp.playClickSound(this);
      toggleHint();
      break;
    case R.id.sound_checkbox: 
      GilrPzApp.playClickSound(this);
      toggleSound();
      break;
    case R.id.help_layout: 
      GilrPzApp.playClickSound(this);
      GilrPzApp.showRateDialog(this);
      break;
    case R.id.share_layout: 
      GilrPzApp.playClickSound(this);
      String APP_TITLE = "★ " + getResources().getString(R.string.app_name) + " ★";
      
      String shareBody = "Awesome Sliding Puzzle Game for Android! \n" + APP_TITLE + " \n";
      
      // A credit line is added when either the device maker or the installer package matches the
      // checked names; an unknown installer gives null and counts as no match.
      boolean isSentFromAmazon = Build.MANUFACTURER.equalsIgnoreCase("amazon");
      String sourceApp = MainActivity.instance.getPackageManager().getInstallerPackageName(MainActivity.instance.getPackageName());
      
      boolean isInstalledFromAmazon = (sourceApp != null) && (sourceApp.equalsIgnoreCase("com.amazon.venezia"));
      if ((isSentFromAmazon) || (isInstalledFromAmazon)) {
        shareBody = shareBody + "Developed by Example Games";
      }
      Intent sharingIntent = new Intent(Intent.ACTION_SEND);
      sharingIntent.setType("text/plain");
      sharingIntent.putExtra(Intent.EXTRA_SUBJECT, APP_TITLE);
      sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
      startActivity(
        Intent.createChooser(sharingIntent, getString(R.string.share_via)));
      break;
    case R.id.moreapp_layout: 
      GilrPzApp.playClickSound(this);
      // The store app link is tried first; if no activity can handle it, the same search is opened
      // as a web page instead.
      try
      {
        Intent moreIntent = new Intent(Intent.ACTION_VIEW, 
          Uri.parse(
          "market://search?q=pub:" + "Example Publisher"));
        startActivity(moreIntent);
      }
      catch (ActivityNotFoundException excep)
      {
        Intent moreIntent = new Intent(Intent.ACTION_VIEW, 
          Uri.parse(
          String.format("https://play.google.com/store/apps/developer?id=%s&hl=en", "EXP")));
        
        startActivity(moreIntent);
      }
      break;
    }
  }
  
  public void updateLocationText()
  {
    this.locationTextView.setText(getString(R.string.last_location));
  }
  
  @Override
  public void onBackPressed()
  {
    // An unchanged difficulty takes the default back behaviour. A change returns RESULT_OK so the
    // caller can react.
    if (this.startDifficulty == PuzzlePrefs.getDifficulty(this.context)) {
      super.onBackPressed();
      return;
    }
    setResult(RESULT_OK);
    finish();
  }
  
  @Override
  public void onResume()
  {
    System.out.println("RESUME Settings");
    super.onResume();
  }
  
  @Override
  public void onDestroy()
  {
    // Dismissing dialog2 here keeps the dialog from staying attached to the finished activity; the
    // view fields are then cleared.
    if (this.context != null)
    {
      if (this.dialog2 != null)
      {
    	  this.dialog2.dismiss();
    	  this.dialog2 = null;
      }
      this.firstRadioButton = null;
      this.lastRadioButton = null;
      this.randomRadioButton = null;
      this.easyRadioButton = null;
      this.mediumRadioButton = null;
      this.hardRadioButton = null;
      this.soundCheckBox = null;
      this.hintCheckBox = null;
      this.locationTextView = null;
      this.soundCheckBox = null;
      this.hintCheckBox = null;
      this.context = null;
      super.onDestroy();
    }
  }
  
  /**
   * Only the difficulty dialog flag is saved; onCreate reads it back under the same key.
   */
  @Override
  public void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    outState.putBoolean("difficulty_dialog_shown", this.dialogShown);
  }
}
