/*
 * Turns a downloaded response stream into a Bitmap for an ImageCacheRef. The bitmap and a status
 * flag are stored in the DecodeResult that createResult supplies. Both parameters are cast, so
 * only DecodeResult statuses and ImageCacheRef providers work here.
 */
package com.cyvotia.app347272.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app347272.download.Downloader;
import com.cyvotia.app347272.download.Status;
import com.cyvotia.app347272.download.UrlProvider;
import com.cyvotia.app347272.image.cache.ImageCacheRef;
import com.cyvotia.app347272.io.SkipFullyInputStream;
import com.cyvotia.app347272.error.ErrorReporter;

import java.io.InputStream;

public final class ImageDecoder extends Downloader {

    public ImageDecoder(com.cyvotia.app347272.download2.Downloader delegate) {
        super(delegate);
    }

    @Override
    public final void parseResponse(Status status, UrlProvider provider, final InputStream responseStream) {
        final DecodeResult decodeResult = (DecodeResult) status;

        final ImageCacheRef imageRef = (ImageCacheRef) provider;
        Bitmap bitmap = null;

        final String url = imageRef.getUrl().toLowerCase();

        try {
            // JPEG data is decoded through a wrapping stream
            if (url.endsWith("jpg")) {
                bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(responseStream));
            } else {
                bitmap = BitmapFactory.decodeStream(responseStream);
            }
            if (bitmap != null) {
                decodeResult.setBitmap(bitmap);
                decodeResult.setFlags(16777217);
            } else {
                // BitmapFactory returns null for data it cannot decode; that case gets the same
                // code the downloaders use for not-found.
                decodeResult.setFlags(268435457);
            }
        } catch (OutOfMemoryError e) {
            ErrorReporter.reportError(e);
            // Out of memory during decoding leaves the bitmap unset and reports 268435472, the
            // code FallbackDownloader excludes from fallback.
            decodeResult.setFlags(268435472);
        }
    }

    @Override
    public final Status createResult() {
        return new DecodeResult();
    }

}
