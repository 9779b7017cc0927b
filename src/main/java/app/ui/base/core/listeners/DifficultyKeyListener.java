package app.ui.base.core.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.privaren.gams.artpics.activity.PzSettingsActivity;

/** Back closes the settings screen's dialog; the key then goes on to the dialog. */
public class DifficultyKeyListener implements DialogInterface.OnKeyListener {

	public PzSettingsActivity activity;

	public DifficultyKeyListener(PzSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
		}
		return false;
	}
}
