/*
 * Status that ImageDecoder fills with the decoded bitmap; the bitmap stays null when decoding
 * fails.
 */
package com.cyvotia.app347272.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app347272.download.AbstractStatus;

public final class DecodeResult extends AbstractStatus {

    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
