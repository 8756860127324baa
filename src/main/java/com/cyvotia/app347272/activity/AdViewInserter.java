/*
 * Ad load callback that, once the ad has loaded, adds the activity's adView to the given layout
 * and then makes that layout visible.
 */
package com.cyvotia.app347272.activity;

import android.widget.LinearLayout;

import com.cyvotia.app347272.ads.AdLoadListener;

final class AdViewInserter implements AdLoadListener {
    private WebViewActivity activity;
    private LinearLayout layout;
    
    AdViewInserter(final WebViewActivity activity, final LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }
    
    @Override
    public void onLoaded() {
        layout.addView(activity.adView);
        layout.setVisibility(LinearLayout.VISIBLE);
    }
}
