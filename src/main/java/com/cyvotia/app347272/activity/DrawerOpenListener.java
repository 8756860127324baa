/*
 * When the sliding drawer opens, calls the static MainActivity.expandTouchRect with the image view
 * and Rect given at construction, the same call the close and layout listeners make.
 */
package com.cyvotia.app347272.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app347272.ui.CustomImageView;

final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect rect;

    DrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect) {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void onDrawerOpened() {
        MainActivity.expandTouchRect(view, rect);
    }
}
