/*
 * Chooses one storage permission by API level, checks whether the activity holds it, and requests
 * it under request code 1.
 */
package app.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/** Asks for the storage permission the photo screen needs. */
public class PermissionHelper {

	public Activity activity;
	/**
	 * From API 33 reading images takes READ_MEDIA_IMAGES. Earlier releases use
	 * WRITE_EXTERNAL_STORAGE instead.
	 */
	public String permission = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
			: Manifest.permission.WRITE_EXTERNAL_STORAGE;

	public PermissionHelper(Activity activity) {
		this.activity = activity;
	}

	public boolean needsStoragePermission() {
		return activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
	}

	public void requestStoragePermission() {
		// The activity's permission result callback receives the answer under request code 1.
		activity.requestPermissions(new String[] { permission }, 1);
	}
}
