/*
 * BitmapDrawable whose draw does nothing when its bitmap is null or recycled, because Canvas
 * throws when asked to draw a recycled bitmap.
 */
package com.cyvotia.app347272.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * Bitmap drawable that draws nothing once its bitmap has been recycled, as the image cache does
 * when it releases an image that a view may still show.
 */
public final class SafeBitmapDrawable extends BitmapDrawable {

    public SafeBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public final boolean isRecycled() {
        // A null bitmap counts as recycled, so callers can treat both cases as nothing to show.
        return getBitmap() == null || getBitmap().isRecycled();
    }

    @Override
    public final void draw(Canvas canvas) {
        if (!isRecycled()) {
            super.draw(canvas);
        }
    }
}
