/*
 * Touch listener that, on a finger-down event whose raw screen coordinates fall inside the given
 * Rect, triggers the activity's refresh and consumes the event. Every other event returns false,
 * so it is passed on.
 */
package com.cyvotia.app347272.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app347272.module.StatsModule;

final class RefreshTouchListener implements View.OnTouchListener {
    private MainActivity activity;
    private Rect rect;

    RefreshTouchListener(final MainActivity activity, final Rect rect) {
        this.activity = activity;
        this.rect = rect;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (StatsModule.getLogger().isDebugEnabled()) {
                StatsModule.getLogger().info("Slider touch at ["
                        + (int) event.getRawX() + "," + (int) event.getRawY() + "]");
            }
            // Raw coordinates are screen-based, so the Rect is tested in screen coordinates; a
            // touch at raw (120, 40) counts only if the Rect contains that point.
            if (rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                if (StatsModule.getLogger().isDebugEnabled()) {
                    StatsModule.getLogger().info("Refresh touched");
                }
                activity.refresh();
                return true;
            }
        }
        return false;
    }
}
