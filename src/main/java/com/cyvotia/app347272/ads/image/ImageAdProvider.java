/*
 * Serves a fixed ad: createView wraps the bundled banner drawable in an ImageView, and loadAd has
 * nothing to fetch, so it reports completion at once.
 */
package com.cyvotia.app347272.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.ads.AdLoadListener;
import com.cyvotia.app347272.ads.AdProvider;

/**
 * Show the bundled banner image as the ad
 */
public final class ImageAdProvider implements AdProvider {
    @Override
    public final View createView(Activity activity) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.banner);
        return imageView;
    }

    @Override
    public final void loadAd(View view, AdLoadListener listener) {
        // The view is ignored, and a null listener simply gets no callback.
        if (listener != null) {
            listener.onLoaded();
        }
    }
}
