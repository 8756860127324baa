package com.cyvotia.app347272.activity;

import android.os.Bundle;

import com.cyvotia.app347272.R;

/**
 * Shows only the fortestsonly layout; it starts no components.
 */
public class EmptyActivity extends BaseActivity {

    /**
     * Called when the activity is first created. This is where you should do all of your normal static 
     * set up: create views, bind data to lists, and so on. This method is passed a Bundle object 
     * containing the activity's previous state, if that state was captured.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	setContentView(R.layout.fortestsonly);
    }
   
}
