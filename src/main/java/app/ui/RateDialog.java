/*
 * Builds and shows a three-button AlertDialog. Rate now opens the app's store page. Later only
 * closes the dialog. Never stores not_show_again as true in the rate_dialog_pref preferences,
 * which the constructor opens.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.privaren.gams.artpics.R;

/**
 * Asks the player to rate the app. prefs keeps not_show_again, first_launch and launch_counter,
 * which GilrPzApp reads before it shows the dialog.
 */
public class RateDialog {

	public Context context;
	public String title;
	public String message;
	public int minDays;
	public int minLaunches;
	public boolean cancelable;
	public SharedPreferences prefs;

	public RateDialog(Context context, String title, int minDays, int minLaunches, boolean cancelable) {
		this.context = context;
		this.title = title;
		this.minDays = minDays;
		this.minLaunches = minLaunches;
		this.cancelable = cancelable;
		// Every RateDialog opens the same private preferences file, so the flag one dialog writes
		// is seen by the next.
		this.prefs = context.getSharedPreferences("rate_dialog_pref", Context.MODE_PRIVATE);
	}

	public void show() {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setCancelable(cancelable)
				.setPositiveButton(R.string.rate_now, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						openStorePage();
					}
				})
				.setNeutralButton(R.string.rate_later, null)
				.setNegativeButton(R.string.rate_never, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// commit writes synchronously, so the flag is on disk before the dialog's
						// caller goes on.
						prefs.edit().putBoolean("not_show_again", true).commit();
					}
				})
				.show();
	}

	/** Without a store app the market link fails, and the web page opens instead. */
	public void openStorePage() {
		String packageName = context.getPackageName();
		try {
			// The market scheme opens the store app on the package's own page. It throws
			// ActivityNotFoundException when no app handles that scheme.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// The same package id on the store's web page is opened by a browser instead.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}
}
