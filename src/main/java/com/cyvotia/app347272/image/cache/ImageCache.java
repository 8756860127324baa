package com.cyvotia.app347272.image.cache;

import android.content.Context;

import com.cyvotia.app347272.cache.Cacheable;
import com.cyvotia.app347272.cache.loader.LoadingCache;
import com.cyvotia.app347272.config.AppProperties;
import com.cyvotia.app347272.image.decode.ImageDecoder;
import com.cyvotia.app347272.util.StorageUtils;

/**
 * Cache for remote images. This mediates between stubbed image cache refs and
 * the decoder assigned to this cache.
 */
public final class ImageCache extends LoadingCache {

    /**
     * Decoder responsible for fetching and decoding remote entry identified by
     * stubbed refs stored in this cache.
     */
    private ImageDecoder decoder;

    /**
     * Initializes initial and maximum loaded capacities from configuration.
     */
    public ImageCache(final Context context) {
        // Defaults: 1 initial and at most 200 loaded entries.
        super(context, AppProperties.getInstance().getIntOrDefault(
                "image.cache.initialCapacity", 1), AppProperties.getInstance()
                .getIntOrDefault("image.cache.maxCapacity", 200));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void initialize(final Context context) {
        super.initialize(context);
        // Defaults: TTL 600000 ms = 10 minutes, reap cycle 60000 ms = 1 minute.
        setDefaultTTL(AppProperties.getInstance().getLongOrDefault(
                "image.cache.defaultTTL", 600000));
        // Separate limits for mounted external storage and internal storage; both default to
        // 5242880 bytes = 5 MB.
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLongOrDefault(
                    "image.cache.maxSDCapacityBytes", 5242880));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLongOrDefault(
                    "image.cache.maxCapacityBytes", 5242880));
        }
        setReapCycle(AppProperties.getInstance().getLongOrDefault(
                "image.cache.reapCycle", 60000));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean store(final Comparable key, final Cacheable value) {
        final String qualifiedKey = (String) key;
        final ImageCacheRef imageRef = (ImageCacheRef) value;
        // Stored refs are rebound to this cache, so fetch always uses this cache's decoder,
        // whoever created the ref.
        imageRef.setProvider(this);
        return super.store(qualifiedKey, imageRef);
    }

    /**
     * @return the decoder
     */
    public final ImageDecoder getDecoder() {
        // Null until setDecoder is called; ImageCacheRef.fetch then skips downloading.
        return this.decoder;
    }

    /**
     * @param decoder
     *            the decoder to set
     */
    public final void setDecoder(final ImageDecoder decoder) {
        this.decoder = decoder;
    }
}
