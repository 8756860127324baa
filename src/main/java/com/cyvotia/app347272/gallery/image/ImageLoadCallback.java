/*
 * Handles the message sent when an image finishes loading. It looks the image up in the image
 * cache by key, then sets the drawable and the optional caption and flips the ViewFlipper to child
 * 1. When no usable drawable exists, it flips to child 2. The drawable built most recently by any
 * instance is kept in a static field so that recycleDrawable can free its bitmap.
 */
package com.cyvotia.app347272.gallery.image;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.image.cache.ImageCacheRef;
import com.cyvotia.app347272.handler.ActivityMessageHandler;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.ui.SafeBitmapDrawable;

public final class ImageLoadCallback implements ActivityMessageHandler {
    /**
     * Shared by all instances: each handleMessage overwrites it, so recycleDrawable frees only the
     * most recent image.
     */
    private static SafeBitmapDrawable cachedDrawable = null;
    private String cacheKey;
    private ImageView imageView;
    private TextView textView;
    private String text;
    private ViewFlipper viewFlipper;

    public ImageLoadCallback(ViewFlipper viewFlipper, ImageView imageView, TextView textView, String cacheKey, String text) {
        this.viewFlipper = viewFlipper;
        this.imageView = imageView;
        this.textView = textView;
        this.cacheKey = cacheKey;
        this.text = text;
    }

    public static void recycleDrawable() {
        if (cachedDrawable != null) {
            cachedDrawable.getBitmap().recycle();
            System.gc();
        }
    }

    @Override
    public final void handleMessage(BaseActivity baseActivity, Message message) {
        int displayedChild;
        StatsModule.getLogger().info("Image [" + this.cacheKey + "] loaded");
        ImageCacheRef imageCacheRef =
                (ImageCacheRef) AppComponentManager.getInstance().getImageCacheModule().getImageCache().get(this.cacheKey);
        // On a cache miss there is no drawable, and the failure state shows.
        cachedDrawable = imageCacheRef != null ? imageCacheRef.createDrawable(baseActivity) : null;
        if (cachedDrawable == null || cachedDrawable.isRecycled()) {
            StatsModule.getLogger().warn("No valid reference for image [" + this.cacheKey + "]");
            displayedChild = 2;
        } else {
            this.imageView.setImageDrawable(cachedDrawable);
            if (this.textView != null) {
                this.textView.setText(this.text);
            }
            displayedChild = 1;
        }
        // Child 0 is never selected here; only 1 and 2 are chosen.
        this.viewFlipper.setDisplayedChild(displayedChild);
    }
}
