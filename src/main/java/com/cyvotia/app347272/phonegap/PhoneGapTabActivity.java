package com.cyvotia.app347272.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
	View adView;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.phonegap_view); 
        // Zero turns off window animations for this activity.
        getWindow().setWindowAnimations(0);

        // The section title is optional; the slider keeps its layout text when absent.
        String sectionTitle = getIntent().getExtras().getString("section");
        if(sectionTitle != null) {
            TextView title = (TextView)findViewById(R.id.slider_text);
            title.setText(sectionTitle);
        }

        TabHost tabs = getTabHost();
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
        // Extras are passed on so the group can forward them to PhoneGapActivity.
        intent.putExtras(getIntent().getExtras());
        spec = tabs.newTabSpec("PhoneGapActivityGroup").setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon)).setContent(intent);
        tabs.addTab(spec);
        // Only one tab exists; selecting it starts PhoneGapActivityGroup.
        tabs.setCurrentTab(0);
        
        // load in the ads
		LinearLayout adLayout = (LinearLayout)findViewById(R.id.ad_marker);
        // adView stays null when ads are disabled, which onDestroy checks for.
        if (AppComponentManager.getInstance().getAdsModule().isAdsEnabled()) {
        	// The ad view is created now but added to adLayout only once the ad loads, through
        	// AdViewAttacher.
        	adView = AppComponentManager.getInstance().getAdsModule().createView(this);
        	AdViewAttacher attacher = new AdViewAttacher(this, adLayout);
        	AppComponentManager.getInstance().getAdsModule().loadAd(adView, attacher);
        }

        // Set up listeners that will stop the PhoneGap activity when the
        // user clicks on the buttons.
        PhoneGapResultHandler resultHandler = new PhoneGapResultHandler(this, adView);
        SectionListBinder.bindSectionList(this, resultHandler);
    }

	@Override
	protected void onDestroy() {
		// Important that we disconnect the webview so that we can cause the WebView to be GC'd
		if (adView != null) {
			ViewGroup parent = (ViewGroup)adView.getParent();
			// An ad that never loaded was never attached, so it has no parent to leave.
			if (parent != null) {
				parent.removeView(adView);
			}
			// Only the "custom" ad is a WebView; the banner and Millennial views have nothing to destroy.
			if (adView instanceof WebView) {
				((WebView)adView).destroy();
			}
			adView = null;
		}
        // Superclass teardown runs last, after the ad view has been released.
        super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		finish();

		// Close without a transition animation.
		this.overridePendingTransition(0, 0);
	}
}
