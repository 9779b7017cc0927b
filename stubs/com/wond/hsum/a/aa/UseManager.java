/*
 * STAND-IN, not the real library. The real UseManager is outside code that no package registry
 * serves, backed by a server that decides whether this app may be used. This stand-in keeps that
 * check in force: it always refuses, and openBaseActivity opens BlockedActivity, its own plain
 * screen saying the app is blocked.
 */
package com.wond.hsum.a.aa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import app.ui.VersionCallback;

public class UseManager {

	private static UseManager instance;

	public static synchronized UseManager getInstance() {
		if (instance == null) {
			instance = new UseManager();
		}
		return instance;
	}

	public void init(Application application, VersionCallback callback) {
	}

	/** No server answers here, so every use is refused, whatever keys are given. */
	public boolean isBlocked(String key, String secret) {
		return true;
	}

	public void openBaseActivity(Activity activity) {
		activity.startActivity(new Intent(activity, BlockedActivity.class));
	}
}
