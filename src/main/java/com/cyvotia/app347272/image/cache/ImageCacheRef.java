/*
 * Represents one cached remote image by URL. Only a scaled thumbnail bitmap is held in memory.
 * fetch downloads through the owning ImageCache's decoder, writes the full image to getFile and a
 * thumbnail to the same path plus "_thumb", and keeps the scaled copy. readCache rebuilds the
 * thumbnail from those files. onRemove recycles the thumbnail and, with wipe, deletes the
 * thumbnail file. The provider must be set before fetch; ImageCacheRefFactory.lookup and
 * ImageCache.store both do this.
 */
package com.cyvotia.app347272.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.cache.remote.RemoteCachePersistable;
import com.cyvotia.app347272.image.decode.DecodeResult;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.ui.SafeBitmapDrawable;
import com.cyvotia.app347272.util.BitmapUtils;

import java.io.File;
import java.io.IOException;

/**
 * Data structure representing ImageCache entries. This stores an entry locator
 * (URL) and metadata associated with the in-memory bitmap.
 */
public final class ImageCacheRef extends RemoteCachePersistable {

    private ImageCache provider;

    /**
     * The in-memory thumbnail, never the full-size image; it is assigned only from a thumbnail
     * file or a scaleBitmap result.
     */
    private Bitmap bitmap;

    /**
     * Lazily wraps bitmap for display; cleared in onRemove.
     */
    private SafeBitmapDrawable drawable;

    private int thumbWidth = 100;

    private int thumbHeight = 100;

    /**
     * Full-image dimensions as first=width, second=height, updated whenever a full image is
     * decoded or downloaded.
     */
    private com.cyvotia.app347272.util.Pair size;

    /**
     * Default constructor.
     */
    public ImageCacheRef() {
    }

    /**
     * Convenience method to create a drawable from the bitmap stored on disk
     * 
     * @param context
     *            a context to load the bitmap with
     * @return a new drawable OR null if the bitmap could not be loaded
     */
    public final SafeBitmapDrawable createDrawable(final Context context) {
        // Decodes the full-size file on every call without caching it; the caller owns the
        // resulting drawable and bitmap.
        final Bitmap bitmap = loadBitmap(context);
        SafeBitmapDrawable drawable = null;
        if (bitmap != null) {
            drawable = new SafeBitmapDrawable(AppComponentManager.getInstance()
                    .getDisplayModule().getResources(), bitmap);
        }
        return drawable;
    }    
    
    public final SafeBitmapDrawable getDrawable() {
        // Returns null when no thumbnail is in memory, e.g. after onRemove or before any load.
        if (drawable == null && bitmap != null) {
            drawable = new SafeBitmapDrawable(AppComponentManager.getInstance()
                    .getDisplayModule().getResources(), bitmap);            
        }
        return drawable;
    }

    /**
     * Returns null when the file is absent or decoding fails with IOException or OutOfMemoryError;
     * a successful decode also refreshes size.
     */
    private final Bitmap loadBitmap(final Context context) {
        final File file = getFile(context);
        Bitmap bitmap = null;
        if (file.exists()) {
            try {
                StatsModule.getLogger().info("Loading image from disk");
                bitmap = BitmapUtils.decodeFile(file);
                updateSize(bitmap);
            } catch (final java.io.IOException e) {
                ErrorReporter.reportError(e);
            } catch (final OutOfMemoryError e) {
                ErrorReporter.reportError(e);
            }
        }
        return bitmap;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final synchronized boolean write(final Context context) throws IOException {
        // Persists only the thumbnail; the full image is written once, in fetch, by writeBitmap.
        return writeThumbnail(context);
    }

    private java.io.File getThumbnailFile(final Context context) {
        return new java.io.File(getFile(context).getAbsolutePath() + "_thumb");
    }

    /**
     * Returns false only when no thumbnail is in memory. An existing thumbnail file is kept and
     * counts as success. PNG output is lossless, so the quality value of 90 has no effect.
     */
    private boolean writeThumbnail(final Context context) throws IOException {
        if(bitmap != null) {
            java.io.File file = getThumbnailFile(context);
            if (!file.exists()) {
                java.io.OutputStream os = null;
                try {
                    if (bitmap == null) {
                        StatsModule.getLogger().warn(
                                "Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                    os = new java.io.FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
                return true;
            }
            return true;
        }
        return false;
    }

    /**
     * An existing file is never overwritten, and the image is re-encoded as PNG whatever its
     * source format; false means no file exists and there is no bitmap to write.
     */
    private boolean writeBitmap(final Context context, final Bitmap bitmap)
            throws IOException {
        final java.io.File file = getFile(context);
        if (!file.exists()) {
            if (bitmap != null) {
                java.io.OutputStream os = null;
                try {
                    os = new java.io.FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * @param thumbWidth
     *            the thumbWidth to set
     */
    public final void setThumbWidth(final int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    /**
     * @param thumbHeight
     *            the thumbHeight to set
     */
    public final void setThumbHeight(final int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    /**
     * @return true if the bitmap is present and not recycled
     */
    @Override
    public final boolean isLoaded() {
        return !(bitmap == null || bitmap.isRecycled());
    }

    /**
     * Releases the in-memory bitmap and drawable.
     * 
     * @param wipe
     *            true if image should be purged from the file cache as well
     */
    @Override
    public final synchronized boolean onRemove(final Context context, final boolean wipe) {
        if (bitmap != null) {
            // Recycling before dropping the reference frees the pixel memory at once; getDrawable
            // then returns null until the next load.
            bitmap.recycle();
            bitmap = null;
        }
        drawable = null;
        
        if (wipe) {
            // With wipe, the thumbnail file is deleted before super.onRemove runs.
            java.io.File cf = getThumbnailFile(context);
            if (cf.exists()) {
                cf.delete();
            }
        }
        return super.onRemove(context, wipe);
    }

    /**
     * @param provider
     *            the cache providing the decoder
     */
    protected final void setProvider(final ImageCache provider) {
        this.provider = provider;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int readCache(final Context context) {
        // Returns 16777233 when a thumbnail is decoded or rebuilt, 268435457 when neither
        // thumbnail nor full image exists, and 268435473 or 268435472 on I/O failure or out of
        // memory. The full image is decoded even when the thumbnail exists, which refreshes size.
        int code = 16777233;
        final java.io.File cf = getThumbnailFile(context);
        Bitmap actual = null;
        try {
            actual = loadBitmap(context);
            try {
                if (cf.exists()) {
                    this.bitmap = BitmapUtils.decodeFile(cf);
                } else { // make thumbnail
                    if (actual == null) {
                        code = 268435457;
                    } else {
                        // A missing thumbnail is rebuilt from the full image and written back, so
                        // the next read takes the cheaper branch.
                        this.bitmap = BitmapUtils.scaleBitmap(actual,
                                this.thumbWidth, this.thumbHeight);
                        writeThumbnail(context);
                    }
                }
            } finally {
                // The full image is recycled in every case, so the thumbnail kept in this.bitmap
                // must be a separate bitmap.
                if (actual != null) {
                    actual.recycle();
                }
            }
        } catch (final java.io.IOException e) {
            code = 268435473;
            ErrorReporter.reportError(e);
        } catch (final OutOfMemoryError e) {
            code = 268435472;
            ErrorReporter.reportError(e);
        }
        return code;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final int fetch(final Context context,
            final ResultCallback callback) {
        // 268435713 is returned when the provider has no decoder; otherwise the decoder's flags
        // are kept unless saving the image fails.
        int flag = 268435713;
        if (provider.getDecoder() != null) {
            StatsModule.getLogger().info("Loading image from provider");
            DecodeResult dr = (DecodeResult) provider.getDecoder().download(
                    this, callback);
            flag = dr.getFlags();
            if (dr.getBitmap() != null) {
                Bitmap actual = null;
                try {
                    actual = dr.getBitmap();
                    if (actual != null) {
                        updateSize(actual);
                        try {
                            // The full image is saved before scaling, because it is recycled in
                            // the finally block below.
                            writeBitmap(context, actual);
                            // scale the bitmap
                            this.bitmap = BitmapUtils.scaleBitmap(actual,
                                    this.thumbWidth, this.thumbHeight);
                            writeThumbnail(context);
                        } catch (final java.io.IOException e) {
                            ErrorReporter.reportError(e);
                            // If only the thumbnail write failed, this.bitmap already holds the
                            // new thumbnail even though this code reports failure.
                            flag = 268435473;
                        }
                    }
                } finally {
                    if (actual != null) {
                        actual.recycle();
                    }
                }
            }
        }
        return flag;
    }

    /**
     * @return the image size as [width, height]
     */
    public final com.cyvotia.app347272.util.Pair getSize() {
        // Returns the same Pair that updateSize later fills in place, so a caller holding it sees
        // later dimensions; it stays empty until an image is decoded.
        if (this.size == null) {
            this.size = new com.cyvotia.app347272.util.Pair();
        }

        return this.size;
    }

    private final void updateSize(final Bitmap bitmap) {
        if (bitmap != null) {
            if (this.size == null) {
                this.size = new com.cyvotia.app347272.util.Pair();
            }
            this.size.first = bitmap.getWidth();
            this.size.second = bitmap.getHeight();
        }
    }
}
