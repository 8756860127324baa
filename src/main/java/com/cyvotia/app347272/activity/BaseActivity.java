package com.cyvotia.app347272.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;

/**
 * Base for most screens: hides the title bar and gives each activity its own Handler.
 */
public class BaseActivity extends Activity {
	
	private Handler handler = new MessageHandler(this);
	
    /**
     * Called when the activity is first created. This is where you should do all of your normal static 
     * set up: create views, bind data to lists, and so on. This method is passed a Bundle object 
     * containing the activity's previous state, if that state was captured.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content is set, so subclasses call
        // super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
   
    /**
     * Default ignores every message; subclasses override it to act on the codes they expect.
     */
    protected void handleMessage(Message msg) {}

	public final Handler getHandler() {
		return handler;
	}

}
