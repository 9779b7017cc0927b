package app.ui.base.core.listeners;

import android.content.DialogInterface;

import com.privaren.gams.artpics.activity.PzSettingsActivity;

/** Once the difficulty dialog closes, a recreated settings screen no longer reopens it. */
public class DifficultyDismissListener implements DialogInterface.OnDismissListener {

	public PzSettingsActivity activity;

	public DifficultyDismissListener(PzSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.dialogShown = false;
	}
}
