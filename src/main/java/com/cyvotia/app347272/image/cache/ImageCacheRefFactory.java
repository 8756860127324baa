/*
 * Creates a fresh ImageCacheRef for a URL key on a cache miss. The thumbnail size comes from
 * configuration, defaulting to 100x100. The parent cache is set as provider so that the ref's
 * fetch can reach the decoder.
 */
package com.cyvotia.app347272.image.cache;

import com.cyvotia.app347272.cache.Cacheable;
import com.cyvotia.app347272.cache.EntryLookup;
import com.cyvotia.app347272.config.AppProperties;

/**
 * Factory of stubbed ImageCacheRef entries manufactured according to
 * configuration parameters.
 */
public final class ImageCacheRefFactory implements EntryLookup {

    private ImageCache cache;

    /**
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public final Cacheable lookup(final Comparable key) {
        // Keys must be URL strings; any other key type fails this cast.
        final String url = (String) key;
        final ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(url);
        ref.setThumbWidth(AppProperties.getInstance().getIntOrDefault(
                        "image.thumbnail.width", 100));
        ref.setThumbHeight(AppProperties.getInstance().getIntOrDefault(
                        "image.thumbnail.height", 100));
        // Without a provider, a later fetch on this ref would fail when it asks for the decoder.
        ref.setProvider(cache);
        return ref;
    }

    /**
     * Constructor.
     * 
     * @param parent
     *            the cache assigned to the produced references
     */
    public ImageCacheRefFactory(final ImageCache parent) {
        this.cache = parent;
    }

}
