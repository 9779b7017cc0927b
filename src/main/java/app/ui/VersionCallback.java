package app.ui;

import android.content.Context;

/** Handed to UseManager.init with the app's context. */
public class VersionCallback {

	public Context context;

	public VersionCallback(Context context) {
		this.context = context;
	}
}
