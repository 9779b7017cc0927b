/*
 * STAND-IN screen of the UseManager stand-in: it only says that the app is blocked.
 */
package com.wond.hsum.a.aa;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class BlockedActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("This app is blocked: its use check refused it.");
		setContentView(text);
	}
}
