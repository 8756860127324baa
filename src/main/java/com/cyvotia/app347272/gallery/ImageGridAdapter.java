/*
 * Grid adapter whose item views are plain ImageViews sized to a configured thumbnail. The
 * constructor reads image.thumbnail.width and image.thumbnail.height, 64 each by default, and
 * scales them by the display density. createView applies that size, and getIconView returns the
 * view itself. The holder and entity binding hooks do nothing here.
 */
package com.cyvotia.app347272.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.feed.BaseFeedAdapter;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.gallery.callback.ActivityMessageCallback;
import com.cyvotia.app347272.ui.ViewHolder;

public final class ImageGridAdapter extends BaseFeedAdapter {
    private int thumbHeight;
    private int thumbWidth;

    public ImageGridAdapter(Context context, ActivityMessageCallback activityMessageCallback) {
        super(context, activityMessageCallback);
        this.thumbWidth = AppComponentManager.getInstance().getConfigModule().getConfigStore().getIntOrDefault(
                "image.thumbnail.width", 64);
        this.thumbHeight = AppComponentManager.getInstance().getConfigModule().getConfigStore().getIntOrDefault(
                "image.thumbnail.height", 64);
        float density = AppComponentManager.getInstance().getDisplayModule().getDisplayMetrics().density;
        // The scaled size is truncated to whole pixels: 64 at density 1.5 gives 96, and at 1.33
        // gives 85, from 85.12.
        this.thumbWidth = (int) (this.thumbWidth * density);
        this.thumbHeight = (int) (density * this.thumbHeight);
    }

    @Override
    public final View createView(LayoutInflater layoutInflater) {
        ImageView imageView = new ImageView(this.context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(this.thumbWidth, this.thumbHeight));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The 5-pixel padding on each side is not scaled by density and falls inside the thumbnail
        // size, which leaves 86 by 86 for the cropped image at density 1.5.
        imageView.setPadding(5, 5, 5, 5);
        return imageView;
    }

    @Override
    public final void initViews(View view, ViewHolder viewHolder) {
    }

    @Override
    public final ImageView getIconView(View view) {
        return (ImageView) view;
    }

    @Override
    public final void bindEntity(ViewHolder viewHolder, Entity entity) {
    }
}
