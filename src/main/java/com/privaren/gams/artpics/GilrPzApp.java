/*
 * Holds the app's process-wide static state and runs its startup: onCreate copies the bundled
 * SQLite database out of the assets on first run, records whether the screen is large, creates
 * mainHandler and initializes UseManager. The static helpers share that state: click sounds use
 * one lazily built SoundPool, setWallpaper reports its result through mainHandler, and
 * showAdsGameOver counts game-overs to decide when the rate dialog may appear. initAudio reads
 * MainActivity.instance, so MainActivity calls it after assigning that field.
 */
package com.privaren.gams.artpics;

import shared.game.utils.prefs.PuzzlePrefs;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Toast;

import app.ui.NoopRunnable;
import app.ui.RateDialog;
import app.ui.VersionCallback;

import com.privaren.gams.artpics.activity.MainActivity;
import com.wond.hsum.a.aa.UseManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class GilrPzApp extends Application implements View.OnClickListener {
	
	 /**
	  * Created in onCreate; setWallpaper posts its toasts through it, so that must not run before
	  * onCreate.
	  */
	 public static Handler mainHandler;
	 public static Context appContext;
	 public static SoundPool soundPool;
	 public static int soundId;
	 public static boolean wallpaperSet;
	 public static boolean wallpaperConfirmed;
	 public static boolean isLargeScreen;
	 public static int gameOverCount;
	 public static boolean photoOpened;
	 public static int sessionCount;
	 public static int defaultGridSize;
	 /**
	  * MainActivity passes the two elements to UseManager.isBlocked.
	  */
	 public static String[] useKeys = new String[2];
	
	/**
	 * Needs MainActivity.instance to be assigned first. Keeps the default grid size at 3 or more.
	 */
	public static void initAudio() {
	   loadSound(MainActivity.instance);
	   defaultGridSize = PuzzlePrefs.getDefaultGridSize(MainActivity.instance);
		if (defaultGridSize < 3) {
		   defaultGridSize = 3;
		}
	}
	
	/**
	 * Builds the pool only once, with up to four simultaneous streams on the music stream; later
	 * calls keep the existing pool and soundId.
	 */
	public static void loadSound(Context context) {
	   if (soundPool == null) {
		  soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
		  soundId = soundPool.load(context, R.raw.button, 1);
	   }
	}
	
	public static void playClickSound(Context context) {
	   if (!PuzzlePrefs.isSoundEnabled(context)) {
	      return;
	   }
	   AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	   // The music stream's current volume index is used as the play volume, so a muted stream
	   // plays the click at volume 0.
	   float volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	   // Loads lazily, so a click before initAudio still builds the pool.
	   if (soundPool == null) {
		  loadSound(context);
	   }
	   if (soundPool != null) {
		  soundPool.play(soundId, volume, volume, 1, 0, 1f);
	  }
	}
	
	public static void setWallpaper(Drawable drawable, Context context) {
	   new Thread() {
		   public void run() {
		     Looper.prepare();
		     try {
		        // A drawable that is not a BitmapDrawable throws ClassCastException here, which
		        // the catch turns into the failure toast.
		        WallpaperManager.getInstance(context).setBitmap(((BitmapDrawable) drawable).getBitmap());  
		        mainHandler.post(new Runnable() {
		          public void run() {
		        	 Toast.makeText(context, context.getString(R.string.toast_wallpaper_set), Toast.LENGTH_SHORT).show();
		          }
		        });
		     } catch (Exception e) {
		        e.printStackTrace();
		        mainHandler.post(new Runnable() {
		           public void run() {
		  	 		  Toast.makeText(context, context.getString(R.string.toast_wallpaper_set_failed), Toast.LENGTH_SHORT).show();
		           }
		        });
		     }
		     // Quit first, so loop() runs what is queued and then ends the thread.
		     Looper.myLooper().quitSafely();
		     Looper.loop();
		   }
		}.start();
	}
	
	public static void postDelayedAction() {
	   // new Handler() binds to the calling thread's Looper, so the caller's thread must have one.
	   Handler handler = new Handler();
	   handler.postDelayed(new NoopRunnable(), 300);
	}
	
	public static void showAdsGameOver(Activity context) {
	   if (context == null) {
		  return;
	   }
	   System.out.println("showAdsGameOver >>");
	   gameOverCount++;
	   if (gameOverCount != 9 || gameOverCount != 13) {
	      // After the increment, only even counts other than 2 reach the rate check, and of those
	      // only 4 and 6 try the dialog; for example 2, 3, 5 and 10 all go to postDelayedAction.
	      if (gameOverCount != 2 && (gameOverCount % 2) == 0) {
	         if (gameOverCount >= 8) {
	            postDelayedAction();
	         } else {
	            RateDialog dialog = new RateDialog(context, "\u263a Rate App ★★★★★", 0, 1, false );
	            dialog.message = "Would you mind taking a moment to rate this app? \nWe appreciate your support! \u2764";
	            boolean rated = false;
	            // Once not_show_again is stored as true, the counters stop changing and this path
	            // never shows the dialog.
	            if (!dialog.prefs.getBoolean("not_show_again", false)) {
	               long first_launch = dialog.prefs.getLong("first_launch", -1);
	               if (first_launch == -1) {
	                       first_launch = System.currentTimeMillis();
	                  dialog.prefs.edit().putLong("first_launch", first_launch).commit();
	               }
	               // launch_counter counts passes through this rate check, not app starts, and is
	               // written back on each pass.
	               int launch_counter = dialog.prefs.getInt("launch_counter", 0) + 1;
	               dialog.prefs.edit().putInt("launch_counter", launch_counter).commit();
	               // The time gate lies minDays days after first_launch.
	               if ((launch_counter >= dialog.minLaunches) && (System.currentTimeMillis() >= first_launch + (dialog.minDays * DateUtils.DAY_IN_MILLIS))) {
	                  dialog.show();
	                  rated = true;
	              }
	           }
	           if (!rated) {
	              postDelayedAction();
	           }
	        }
	     } else {
	        postDelayedAction();
	     }
	  }
	}
	
	public static void showRateDialog(Context context) {
	   // Unlike showAdsGameOver, shows the dialog at once, without reading or updating the launch
	   // counters or not_show_again.
	   RateDialog dialog = new RateDialog(context, "\u263a Rate App ★★★★★", 0, 1, false);
	   dialog.message = "Would you mind taking a moment to rate this app? \nWe appreciate your support! \u2764";
	   dialog.show();
	}
	
	@Override
	public void onCreate() {
		
		super.onCreate();		
		appContext = this.getApplicationContext();
	    
	    // Copy the bundled database on first run
	    String destPath = "/data/data/" + getPackageName() + "/databases";
	    try {
		  // Copies only when the databases directory is missing. If the directory exists, nothing
		  // is copied, even when photopuzzle.db is absent. An I/O error removes the partial copy,
		  // so the next start copies again, and startup goes on.
		  File f = new File(destPath);
		  if (!f.exists()) {
		    f.mkdir();
		    File dbFile = new File(f + "/photopuzzle.db");
		    if (!dbFile.exists()) {
		        dbFile.createNewFile();
		    }
		    try (InputStream is = this.getResources().getAssets().open("photopuzzle.sqlite");
			OutputStream os = new FileOutputStream(dbFile.getAbsolutePath())) {

			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at end of stream, which ends the loop; a 2500-byte asset is written
			// as 1024, 1024 and 452 bytes.
			while ((length = is.read(buffer)) > 0) {
			  os.write(buffer, 0, length);
			}
			}
		  }
	    } catch (Exception e) {
		  // The file is deleted before the directory because File.delete removes a directory only
		  // when it is empty.
		  new File(destPath + "/photopuzzle.db").delete();
		  new File(destPath).delete();
		}
	    Context applicationContext = getApplicationContext();
	    // Screen size constants grow from small to xlarge, so the >= test is true for both large
	    // and xlarge screens.
	    isLargeScreen = applicationContext != null
	            && (applicationContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		
		System.out.println("INIT APP");
		mainHandler = new Handler();
	    
        UseManager.getInstance().init(this, new VersionCallback(this));
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	@Override
	public void onClick(View v) {}
	/**
	 * Does nothing; MainActivity.onBackPressed calls it before the default back handling.
	 */
	public static void emptyHook() {}
}
