/*
 * Builds a Millennial MMAdView from the app properties and the loaded app config, then requests an
 * ad on it. createView gathers the ad type, the ad tag as apId, targeting on, and a width and
 * height in the metadata; loadAd expects the very view that createView returned.
 */
package com.cyvotia.app347272.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.ads.AdLoadListener;
import com.cyvotia.app347272.ads.AdProvider;
import com.cyvotia.app347272.config.AppProperties;
import com.cyvotia.app347272.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * An ad provider for millennial ads
 */
public final class MillennialAdProvider implements AdProvider {
    /**
     * create a view from the MMAdView
     */
    @Override
    public final View createView(Activity activity) {
        MillennialAdConfig adConfig = new MillennialAdConfig();

        AppProperties props = AppComponentManager.getInstance().getConfigModule().getConfigStore();
        // Both keys fall back when absent: the type when blank, to MMBannerAdTop, and the height
        // when missing, to 53; a present but non-numeric height throws NumberFormatException.
        String adType = props.getStringOrDefault("ads.millennial.type", "MMBannerAdTop");
        int rawSize = props.getIntOrDefault("ads.raw.height", 53);

        // The apId is the ad_tag read by ConfigLoader, and it is null when the config has no such
        // key.
        adConfig.setApId(AppComponentManager.getInstance().getConfigModule().getConfig().getAdTag());
        adConfig.setAdType(adType);
        adConfig.enableTargeting();

        Hashtable metadata = new Hashtable();
        // Width and height go into the metadata as strings in pixels: the screen width as it is,
        // the raw height through dpToPx.
        int width = AppComponentManager.getInstance().getDisplayModule().getDisplayMetrics().widthPixels;
        metadata.put("width", String.valueOf(
                width
        ));
        metadata.put("height", String.valueOf(
                DensityUtils.dpToPx(rawSize)
        ));
        adConfig.setMetadata(metadata);

        return new MMAdView(
            activity,
            adConfig.getApId(),
            adConfig.getAdType(),
            adConfig.getRefreshInterval(),
            adConfig.isTargeting(),
            adConfig.getMetadata());
    }

    /**
     * Call the millennial ad system
     */
    @Override
    public final void loadAd(View view, AdLoadListener listener) {
        // The cast throws ClassCastException for any view not made by createView.
        MMAdView adView = (MMAdView) view;
        adView.callForAd();
        // The listener is notified right after callForAd returns, with no callback from MMAdView
        // in between.
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
