/*
 * After the custom image view performs layout, calls the static MainActivity.expandTouchRect with
 * that view and the Rect given at construction, the same call the drawer listeners make.
 */
package com.cyvotia.app347272.activity;

import android.graphics.Rect;

import com.cyvotia.app347272.ui.CustomImageView;

final class ImageLayoutListener implements CustomImageView.OnLayoutListener {
    private MainActivity activity;
    private CustomImageView view;
    private Rect rect;

    ImageLayoutListener(MainActivity activity, CustomImageView view, Rect rect) {
        this.activity = activity;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void onLayoutPerformed() {
        MainActivity.expandTouchRect(view, rect);
    }
}
