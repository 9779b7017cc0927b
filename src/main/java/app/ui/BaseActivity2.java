package app.ui;

import android.app.Activity;

/** The base of the app's screens. */
public class BaseActivity2 extends Activity {
}
