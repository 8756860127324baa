package com.cyvotia.app347272.ads;

import android.app.Activity;
import android.view.View;

/**
 * An ad provider creates and loads an ad view
 */
public interface AdProvider {
    /**
     * Create the ad view reference
     */
    public View createView(Activity activity);

    /**
     * Load whatever ad content is needed
     */
    public void loadAd(View view, AdLoadListener listener);
}
