package app.ui;

/** Posted by GilrPzApp.postDelayedAction; it does nothing. */
public class NoopRunnable implements Runnable {

	@Override
	public void run() {
	}
}
