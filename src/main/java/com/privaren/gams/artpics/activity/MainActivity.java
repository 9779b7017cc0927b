/*
 * Home screen that routes taps to the photo puzzle, settings and score screens. onCreate publishes
 * the activity as MainActivity.instance before calling GilrPzApp.initAudio, which reads that
 * field, and asks for storage permission when it is missing. viewClickHandler picks the target by
 * view id; each target plays the click sound and opens with the same custom animation, but the
 * photo puzzle opens only once storage permission is held and UseManager does not block it.
 */
package com.privaren.gams.artpics.activity;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.BaseActivity2;
import app.ui.PermissionHelper;

import com.privaren.gams.artpics.GilrPzApp;
import com.privaren.gams.artpics.R;
import com.wond.hsum.a.aa.UseManager;

public class MainActivity extends BaseActivity2  {
	
	public Context context;
	public static MainActivity instance;
    public PermissionHelper permissionHelper;
	
	@Override
	public void onBackPressed() {	
		GilrPzApp.emptyHook();
		super.onBackPressed();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.main_activity__pz);
		context = this;		
	    System.out.println("INIT HOME");
		// Must come before initAudio below, which loads the sound and grid size through this
		// instance.
		instance = this;
		GilrPzApp.initAudio();
		permissionHelper = new PermissionHelper(this);	
        
        if (permissionHelper.needsStoragePermission()) {
            permissionHelper.requestStoragePermission();
        }
        
		
	}
	
	@Override
	public void onDestroy() {
		if (context != null) {
		   context = null;
		}
		super.onDestroy();
	}
	
	@Override 
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

	@Override
	public void onResume() {
		System.out.println("RESUME HOME");
	    super.onResume();
    }

	public void viewClickHandler(View v) {
		
		int id = v.getId();
		if (id == R.id.icons_view) {
		  // Without the permission, the tap only asks for it again and opens nothing.
		  if (!permissionHelper.needsStoragePermission()) {		      
			   // A block sends the user to UseManager's screen instead, with no click sound and
			   // photoOpened left unchanged.
			   if (UseManager.getInstance().isBlocked(GilrPzApp.useKeys[0], GilrPzApp.useKeys[1])) {
			       UseManager.getInstance().openBaseActivity(this);
			       return;
			   }
			   GilrPzApp.playClickSound(this);
			   GilrPzApp.photoOpened = true;				   
			   // Launch errors are swallowed, so a failed start leaves the home screen shown with
			   // photoOpened already true.
			   try{
	              Intent intent = new Intent(getApplicationContext(), pzphotoActivity.class);
			      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			      startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2 ).toBundle());
			   } catch(Exception e){}
		  } else {
              permissionHelper.requestStoragePermission();
		  }
		} else if (id == R.id.setting_layout) {			
		    GilrPzApp.playClickSound(this);
	        Intent intent = new Intent(getApplicationContext(), PzSettingsActivity.class);
	        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2 ).toBundle());
	    } else if (id == R.id.slidepuzzle_scores_layout) {
			GilrPzApp.playClickSound(this);
		    Intent intent = new Intent(getApplicationContext(), pzScoreDialogActivity.class);
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    startActivity(intent, ActivityOptions.makeCustomAnimation(getApplicationContext(), R.anim.animation1, R.anim.animation2 ).toBundle());
		}
	}
	
}
