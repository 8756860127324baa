/*
 * Hosts the main screen. onCreate initialises the shared components and wires the sliding section
 * drawer, the album grid, the feed list and an optional ad. It then opens either the router's
 * current page or the first configured module. Lifecycle callbacks are forwarded to the component
 * manager and the database manager. A message with what 10099 sets the drawer's status label, and
 * every other message goes to the message dispatcher. refresh downloads the visible page's feed
 * again and shows the progress indicator in place of the refresh icon.
 */
package com.cyvotia.app347272.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.config.AppConfig;
import com.cyvotia.app347272.config.ModuleConfig;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.feed.FeedManager;
import com.cyvotia.app347272.feed.clicks.ItemClickListener;
import com.cyvotia.app347272.feed.loader.FeedLoadCallback;
import com.cyvotia.app347272.gallery.click.ImageClickListener;
import com.cyvotia.app347272.module.ContentSwitcher;
import com.cyvotia.app347272.section.SectionClickListener;
import com.cyvotia.app347272.section.SectionListBinder;
import com.cyvotia.app347272.ui.CustomImageView;
import com.cyvotia.app347272.util.DialogUtils;
import com.cyvotia.app347272.util.LoginSecurity;
import com.cyvotia.app347272.util.StringUtils;

public class MainActivity extends BaseActivity {
	/**
	 * Null when ads are disabled or after onDestroy; refresh and onDestroy check for null before
	 * touching it.
	 */
	View adView;

	// grows the icon's visible area a little so touches near it still count
	static void expandTouchRect(CustomImageView view, Rect rect) {
		view.getGlobalVisibleRect(rect);
		// A negative inset grows each side, so a 100 by 40 visible rect becomes 108 by 48.
		rect.inset(-4, -4);
	}

    /**
     * Called when the activity is first created. This is where you should do all of your normal static 
     * set up: create views, bind data to lists, and so on. This method is passed a Bundle object 
     * containing the activity's previous state, if that state was captured.
     */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        try {
	        setContentView(R.layout.main);

	        // make sure we have our components started
			AppComponentManager.getInstance().init(this);
			// The component manager is initialised before its database manager, the same order
			// FeedLaunchActivity uses.
			AppComponentManager.getInstance().getDatabaseManager().init(this);
	        
			// set the header to the correct text/color
			AppConfig config = AppComponentManager.getInstance().getConfigModule().getConfig();
			config.getHeaderStyle().updateTitle(this, config.getDisplayName());
			
			// create the ad, put it in the layout, then re-layout the main view on load
	        LinearLayout adContainer = (LinearLayout)findViewById(R.id.ad_marker);	        

	        
			final View text = findViewById(R.id.slider_text);
			final CustomImageView icon = (CustomImageView)findViewById(R.id.slider_refresh);
			final SlidingDrawer drawer = (SlidingDrawer)findViewById(R.id.slider);
			// This one Rect is given to all four listeners below, so they all share whatever
			// bounds were last written into it.
			final Rect rect = new Rect();
			
			icon.setOnLayoutListener(new ImageLayoutListener(this, icon, rect));
			drawer.setOnTouchListener(new RefreshTouchListener(this, rect));
			drawer.setOnDrawerOpenListener(new DrawerOpenListener(this, icon, rect));
			drawer.setOnDrawerCloseListener(new DrawerCloseListener(this, icon, rect));
			
			// handleMessage uses statusText for 10099 messages, so it must be set before such
			// messages arrive.
			statusText = (TextView) text;
			
			if(AppComponentManager.getInstance().getAdsModule().isAdsEnabled()){
		        adView = AppComponentManager.getInstance().getAdsModule().createView(this);
	        	// The inserter receives the ad container; refresh later reloads the same view
	        	// without an inserter.
	        	MainLayoutInserter inserter = new MainLayoutInserter(this, adContainer);
		        AppComponentManager.getInstance().getAdsModule().loadAd(adView, inserter);
			} 

			// set the onClick event for an item in the album list
			GridView albumList = (GridView)findViewById(R.id.albumview);
			albumList.setOnItemClickListener(new ImageClickListener(this));

			// set the onClick event for an item in the feed list
			ListView feedList = (ListView)findViewById(R.id.feedview);
			feedList.setOnItemClickListener(new ItemClickListener(this));

			// create the menu item listener and register for events
			SectionListBinder.bindSectionList(
					this, 
					new SectionClickListener(this, adView));

	        // The progress indicator replaces the refresh icon before the page opens; nothing here
	        // hides it again.
	        showProgress();
	        // A remembered current page is reopened as is; otherwise history is cleared and the
	        // first module opens in the view chosen for its type.
	        if(AppComponentManager.getInstance().getPageRouter().getCurrentPage() != null){
	        	AppComponentManager.getInstance().getPageRouter().openPage(this, AppComponentManager.getInstance().getPageRouter().getCurrentPage());
	        } else {
		        ModuleConfig module = AppComponentManager.getInstance().getConfigModule().getConfig().getFirstModule();
		        AppComponentManager.getInstance().getPageRouter().clearPageHistory();
		        // viewIdFor turns the module type into the id of the view that displays it.
		        int id = ContentSwitcher.viewIdFor(module.getType());
		        AppComponentManager.getInstance().getPageRouter().openPage(this, module.getUrl(), module.getName(), id);
	        }
	
        } catch(Exception e){
        	// Any setup failure is reported and swallowed, leaving whatever was wired up to that
        	// point.
        	ErrorReporter.reportError(e);
        }
    }
   
    private TextView statusText = null;
    
    @Override
    protected final void handleMessage(Message msg) {
    	// A 10099 message carries its label in the data bundle under "text"; a blank label keeps
    	// the previous text.
    	if(msg.what == 10099){
    		String label = msg.getData().getString("text");
    		if(!StringUtils.isBlank(label)){
    			statusText.setText(label);
    		}
    	} else {
			AppComponentManager.getInstance().getMessageDispatcher().handleMessage(this, msg);
    	}
    }
    
   	@Override
 	protected void onDestroy() {
   		try {
   			// Database shutdown runs before component shutdown; if either throws, the error is
   			// reported and ad cleanup still runs.
   			AppComponentManager.getInstance().getDatabaseManager().shutdown(this);
   			AppComponentManager.getInstance().shutdown(this);
   		} catch(Exception e){
   			ErrorReporter.reportError(e);
   		}
   		if(adView != null){
   			// An ad that never loaded was never attached, so it has no parent to leave.
   			if(adView.getParent() != null){
   				((ViewGroup)adView.getParent()).removeView(adView);
   			}
   			// Only the "custom" ad is a WebView; the banner and Millennial views have nothing to destroy.
   			if(adView instanceof WebView){
	   			((WebView)adView).destroy();
   			}
	   		// Cleared so that a refresh after destruction does not reload a destroyed view.
	   		adView = null;
   		}
   		
   		super.onDestroy();
   	}

	@Override
	protected void onPause() {
		// Each lifecycle hook forwards to the component manager first and then to the database
		// manager, reports any exception and calls super afterwards.
		try {
			AppComponentManager.getInstance().onPause(this);
   			AppComponentManager.getInstance().getDatabaseManager().onPause(this);
		} catch(Exception e){
			ErrorReporter.reportError(e);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			AppComponentManager.getInstance().onResume(this);
   			AppComponentManager.getInstance().getDatabaseManager().onResume(this);
		} catch(Exception e){
			ErrorReporter.reportError(e);
		}
		super.onResume();
	}

	@Override
	protected void onStart() {
		try {
			AppComponentManager.getInstance().onStart(this);
   			AppComponentManager.getInstance().getDatabaseManager().onStart(this);
		} catch(Exception e){
			ErrorReporter.reportError(e);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		try {
			AppComponentManager.getInstance().onStop(this);
   			AppComponentManager.getInstance().getDatabaseManager().onStop(this);
		} catch(Exception e){
			ErrorReporter.reportError(e);
		}
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The html screen returns RESULT_FIRST_USER plus the index of the section picked in its
		// drawer; a back press returns 0, which opens nothing.
		if(requestCode == 100 && resultCode >= RESULT_FIRST_USER){
			((ListView)findViewById(R.id.section_list)).performItemClick(null, resultCode - RESULT_FIRST_USER, resultCode - RESULT_FIRST_USER);
		}
	}

	@Override
	public void onBackPressed() {
		final SlidingDrawer drawer = (SlidingDrawer)findViewById(R.id.slider);
		// Closing an open drawer does not consume the press: the router is still asked to go back,
		// and the activity handles back itself only when the router returns false.
		if(drawer != null && drawer.isOpened()){
			drawer.animateClose();
		}
		if(!AppComponentManager.getInstance().getPageRouter().resume(this)){
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		// Returning true makes the inflated menu show.
		return true;
	}
	

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Every requested transition, from any caller, is replaced with none.
		super.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		final SlidingDrawer drawer;
        // Unlisted items leave handled false so the framework can process them.
        switch (item.getItemId()) {
            case R.id.mnu_sections:
            	drawer = (SlidingDrawer)findViewById(R.id.slider);
            	if(drawer != null){
            		drawer.animateOpen();
            	}
                handled = true;
                break;
            case R.id.mnu_refresh:
            	refresh();
                handled = true;
                break;
        }
		return handled;
	}

	final void refresh(){
		// When offline, only an error dialog is shown and no progress appears.
		if(LoginSecurity.isOnline(this)){
			showProgress();
			final String entryUrl;
			final String entryTitle;
			if(AppComponentManager.getInstance().getPageRouter().getCurrentPage() != null){
				entryUrl = AppComponentManager.getInstance().getPageRouter().getCurrentPage().url;
				entryTitle = AppComponentManager.getInstance().getPageRouter().getCurrentPage().title;
			} else {
		        ModuleConfig module = AppComponentManager.getInstance().getConfigModule().getConfig().getFirstModule();
				entryUrl = module.getUrl();
				entryTitle = module.getName();
			}
			
			FeedLoadCallback callback;
			// The module is looked up by the entry url. Type "album" loads into the album grid
			// with message 10003, and any other type loads into the feed list with 10001; both use
			// 10007.
			if(((ModuleConfig) AppComponentManager.getInstance().getConfigModule().getConfig().getModules().get(entryUrl)).getType().equals("album")){
				callback = new FeedLoadCallback(this, entryUrl, entryTitle, R.id.albumview, 10003, 10007, false);
			} else {
				callback = new FeedLoadCallback(this, entryUrl, entryTitle, R.id.feedview, 10001, 10007, false);
			}
			FeedManager.getInstance().downloadFeedAsync(this, entryUrl, callback);
			if(adView != null){
				// The ad view already exists, so it is only reloaded, without an inserter.
				AppComponentManager.getInstance().getAdsModule().loadAd(adView, null);
			}
		} else {
			DialogUtils.showError(this, "No Internet Connection");
		}
	}
	
	/**
	 * Swaps the drawer's refresh icon for the progress indicator; GONE also frees the icon's
	 * space.
	 */
	private final void showProgress(){
		final View refresh = findViewById(R.id.slider_refresh);
		final View progress = findViewById(R.id.slider_progress);
		
		progress.setVisibility(View.VISIBLE);
		refresh.setVisibility(View.GONE);
	}
        
}
