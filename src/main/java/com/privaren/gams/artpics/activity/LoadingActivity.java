/*
 * Splash screen that shows the loading layout, then after 1.5 seconds starts MainActivity and
 * finishes itself.
 */
package com.privaren.gams.artpics.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.privaren.gams.artpics.R;

public class LoadingActivity extends Activity {
	
	public Handler handler;
    public Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.loading_layout);
         context = this;
         handler = new Handler(){
        	 @Override
        	 public void handleMessage(Message msg) {
                handler.removeMessages(1);
                Intent intent = new Intent(context, MainActivity.class);
                // Clearing the top means an existing MainActivity in the task is reused rather
                // than stacked again.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
        	 }
         };
         handler.sendEmptyMessageDelayed(1, 1500);
    }
    
    
    @Override
    public void onDestroy() {
    	if (context != null) {
    	   if (handler != null) {
    		  // Cancelling the delayed message here keeps MainActivity from opening after the
    		  // splash was left early.
    		  handler.removeMessages(1);
    		  handler = null;
    	   }
    	   context = null;
    	   super.onDestroy();
    	}
    }
}
