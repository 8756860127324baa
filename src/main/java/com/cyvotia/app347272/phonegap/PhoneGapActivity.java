/*
 * Activity whose whole content is a web view with JavaScript on. On create it scans every
 * configured module for the one named by the section extra and loads that module's url.
 */
package com.cyvotia.app347272.phonegap;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.config.ModuleConfig;

/**
 * The page of an html section: a web view showing the url of the module whose name the
 * "section" extra holds.
 */
public class PhoneGapActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages and their links stay in this view rather than going to the browser.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		// Modules are keyed by url, so the section is found by its name.
		String section = getIntent().getExtras().getString("section");
		// The first module with a matching name wins; if none matches, nothing is loaded and the
		// view stays blank.
		for (Object value : AppComponentManager.getInstance().getConfigModule().getConfig().getModules().values()) {
			ModuleConfig module = (ModuleConfig) value;
			if (module.getName() != null && module.getName().equals(section)) {
				webView.loadUrl(module.getUrl());
				break;
			}
		}
	}
}
