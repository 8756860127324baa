/*
 * When the sliding drawer closes, calls the static MainActivity.expandTouchRect with the image
 * view and Rect given at construction, the same call the open and layout listeners make.
 */
package com.cyvotia.app347272.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app347272.ui.CustomImageView;

final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect rect;

    DrawerCloseListener(MainActivity activity, CustomImageView view, Rect rect) {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void onDrawerClosed() {
        MainActivity.expandTouchRect(view, rect);
    }
}
