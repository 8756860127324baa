/*
 * Starts the app. onCreate initialises each shared module, then either shows a splash screen while
 * the first page's feed is requested, or moves straight on when no splash url is configured. A
 * daemon SplashWaitThread receives the configured maximum wait and the same callback as the feed
 * request. A 10001 message ends the splash after a minimum display time. goToNextScreen opens
 * LoginActivity when login is enabled, otherwise MainActivity, and finishes the splash.
 */
package com.cyvotia.app347272.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.login.LoginActivity;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.history.PageEntry;
import com.cyvotia.app347272.util.StringUtils;

public class SplashActivity extends BaseActivity {

	/**
	 * Set only when the splash is shown; handleMessage measures elapsed time from it.
	 */
	long startTime;
	/**
	 * Reset on each onCreate and set once the 10001 message arrives.
	 */
	boolean contentLoaded = false;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentLoaded = false;
        
        try {
        	AppComponentManager.getInstance().getDisplayModule().init(this);
        	// The config module and page router are initialised here, before their values are read
        	// further down.
        	AppComponentManager.getInstance().getConfigModule().init(this);
        	AppComponentManager.getInstance().getPageRouter().init(this);
        	AppComponentManager.getInstance().getSdkCompatModule().init(this);
        	AppComponentManager.getInstance().getImageCacheModule().init(this);
        	AppComponentManager.getInstance().getDatabaseManager().init(this);
        	AppComponentManager.getInstance().getFeedModule().init(this);
			StatsModule.getLogger().info("Splash Activity Starting");

			// turn off animations, don't use the ones from the framework
			getWindow().setWindowAnimations(0);
			
	        String splashUrl = AppComponentManager.getInstance().getConfigModule().getConfig().getSplashUrl();
	        if(!StringUtils.isBlankOrNullString(splashUrl)){
		        setContentView(R.layout.splash_screen);
		        
		        startTime = System.currentTimeMillis();
		        
		        // Upper bound on the wait: 5000 ms unless the config store holds "splash.max.ms".
		        int splashMax = AppComponentManager.getInstance().getConfigModule().getConfigStore().getIntOrDefault("splash.max.ms", 5000);

		        PageEntry currentPage = AppComponentManager.getInstance().getPageRouter().getCurrentPage();
		        String url;
		        if(currentPage != null){
		        	url = currentPage.url;
		        } else {
		        	url = AppComponentManager.getInstance().getConfigModule().getConfig().getFirstModule().getUrl();
		        }
		        
	
		        SplashCallback callback = new SplashCallback(this);
		        AppComponentManager.getInstance().getFeedModule().getFeedStore().requestFeed(url, callback);

		        SplashWaitThread waitThread = new SplashWaitThread(this, splashMax, callback);
		        // A daemon thread does not keep the process alive on its own.
		        waitThread.setDaemon(true);
		        waitThread.start();
	        } else {
	        	goToNextScreen();
	        }
        } catch(Exception e){
        	ErrorReporter.reportError(e);
        	// A failed start still moves on to the next screen.
        	goToNextScreen();
        }
    }
    

    final void goToNextScreen(){
		StatsModule.getLogger().info("Splash screen going to main...");
        if(AppComponentManager.getInstance().getConfigModule().getConfig().isLoginEnabled()){
        	String loginUrl = AppComponentManager.getInstance().getConfigModule().getConfig().getLoginUrl();
        	Intent intent = new Intent(this, LoginActivity.class);
    		intent.putExtra("com.cyvotia.app347272.UiExtra.URL", loginUrl);
	        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
    		startActivity(intent);
	        // finish removes the splash from the back stack, and overridePendingTransition(0, 0)
	        // after it suppresses the exit animation.
	        finish();
			overridePendingTransition(0, 0);
        } else {
        	Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        startActivity(intent);
	        finish();
			overridePendingTransition(0, 0);
        }
    }

	protected final void handleMessage(Message msg) {
		if(msg.what == 10001){

        	try {
	            this.contentLoaded = true;
		        int minTime = AppComponentManager.getInstance().getConfigModule().getConfigStore().getIntOrDefault("splash.min.ms", 3000);
		        long current = System.currentTimeMillis();
		        long span = current - startTime;
	            // Example: with the 3000 ms default and content that arrives after 1200 ms, the
	            // thread delivering this message sleeps 1800 ms before moving on.
	            if(span < minTime){
	            	try {
						Thread.sleep(minTime-span);
					} catch (InterruptedException e) {
						// manual interrupt
					}
	            }
        	} catch(Exception e){
        		ErrorReporter.reportError(e);
        	} finally {
				// Placed in finally so navigation happens even if reading the minimum time throws.
				goToNextScreen();
        	}
		}
	}
}
