/*
 * Picks an ad provider by the ad type string in the loaded app config and hands ad loading and
 * view creation to it. initModule registers three providers in a sorted map and works out the
 * enabled flag once. loadAd and createView look the provider up again on every call, so they
 * follow whatever ad type the config holds at that moment. Both depend on the config module from
 * AppComponentManager already holding its config and property store, so that module has to be
 * initialized first.
 */
package com.cyvotia.app347272.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.ads.AdLoadListener;
import com.cyvotia.app347272.ads.AdProvider;
import com.cyvotia.app347272.ads.web.WebViewAdProvider;
import com.cyvotia.app347272.ads.image.ImageAdProvider;
import com.cyvotia.app347272.ads.millennial.MillennialAdProvider;
import com.cyvotia.app347272.util.LoginSecurity;
import com.cyvotia.app347272.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends BaseModule {
	
	/**
	 * Raw map from ad type string to AdProvider. An unregistered type gives null, which both
	 * callers treat as having no provider.
	 */
	private final Map providers = new TreeMap();
	private boolean enabled = true;

	@Override
	protected final boolean initModule(Context context) {
		providers.put("debug", new ImageAdProvider());
		providers.put("millennial", new MillennialAdProvider());
		providers.put("custom", new WebViewAdProvider());
		// True only when the ads.enabled property is set, the configured ad type is neither blank
		// nor the text "null", and the context check allows ads. It is computed here once and
		// never refreshed.
		enabled = AppComponentManager.getInstance().getConfigModule().getConfigStore().getBoolean("ads.enabled") &&
						!StringUtils.isBlankOrNullString(AppComponentManager.getInstance().getConfigModule().getConfig().getAdType()) && LoginSecurity.isAdsAllowed(context);
		return true;
	}
	
	private AdProvider getProvider(String type) {
		return (AdProvider) providers.get(type);
	}
	
	public final void loadAd(View parent, AdLoadListener listener) {
		AdProvider provider = getProvider(AppComponentManager.getInstance().getConfigModule().getConfig().getAdType());
		if (provider != null) {
			provider.loadAd(parent, listener);
		}
	}
	
	public final View createView(Activity parent) {
		AdProvider provider = getProvider(AppComponentManager.getInstance().getConfigModule().getConfig().getAdType());
		if (provider != null) {
			return provider.createView(parent);
		} else {
			// With no provider for the type, an empty plain View stands in, so this branch never
			// returns null.
			return new View(parent);
		}
    }
    
	public final boolean isAdsEnabled() {
		return enabled;
	}
    
}
