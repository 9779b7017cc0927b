package app.ui.base.core.listeners;

import com.privaren.gams.artpics.activity.PzSettingsActivity;

/** Back closes the empty-location dialog, as it does the difficulty dialog. */
public class EmptyLocationKeyListener extends DifficultyKeyListener {

	public EmptyLocationKeyListener(PzSettingsActivity activity) {
		super(activity);
	}
}
