/*
 * Maps feed URLs to CacheFeedRef entries and serves feeds, single entries and asynchronous feed
 * requests from them. store ties each ref to this cache so the ref can reach the loader.
 * requestFeed hands loading to the base cache with a FeedCacheListener that turns refs back into
 * feeds. initialize must run before any load, since it fetches the loader and applies TTL,
 * capacity and reap settings from app properties.
 */
package com.cyvotia.app347272.feed.cache;

import android.content.Context;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.cache.Cacheable;
import com.cyvotia.app347272.cache.loader.LoadingCache;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.config.AppProperties;
import com.cyvotia.app347272.feed.FeedStore;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.feed.parsing.FeedCacheLoader;
import com.cyvotia.app347272.util.StorageUtils;

public final class FeedCache extends LoadingCache implements FeedStore {

    private FeedCacheLoader loader;

    @Override
    public final boolean store(Comparable key, Cacheable item) {
        // Keys must be String URLs and items must be CacheFeedRefs; anything else fails with
        // ClassCastException.
        String url = (String) key;
        CacheFeedRef ref = (CacheFeedRef)item;
        ref.setFeedCache(this);
        return super.store(url, ref);
    }

    
    public final FeedCacheLoader getLoader() {
        return loader;
    }

    @Override
    public final Feed getFeed(String url) {
        // Returns null both when no ref is stored for the URL and when the ref holds no feed.
        CacheFeedRef ref = (CacheFeedRef)super.get(url);
        return ref != null ? ref.getFeed() : null;
    }

    @Override
    public final Feed getCachedFeed(String url) {
        return getFeed(url);
    }

    @Override
    public final Entity getEntity(String url, String eid) {
        Feed feed = getFeed(url);
        // Returns null when the feed itself is missing, before any entry lookup.
        return feed != null ? feed.findByUrl(eid) : null;
    }

    @Override
    public final void requestFeed(String url, ResultCallback callback) {
        super.loadItem(url, new FeedCacheListener(this, callback));
    }

    @Override
    public final void initialize(Context context) {
        super.initialize(context);
        loader = AppComponentManager.getInstance().getFeedModule().getFeedCacheLoader();
        setDefaultTTL(AppProperties.getInstance().getLongOrDefault("feed.cache.defaultTTL", -1L));
        // Both branches default to 5242880 bytes; only the property key that is read depends on
        // whether external storage is mounted.
        if(StorageUtils.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLongOrDefault("feed.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLongOrDefault("feed.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(AppProperties.getInstance().getLongOrDefault("feed.cache.reapCycle", -1L));

    }

    @Override
    protected final boolean isQueueDead() {
        return true;
    }

    protected FeedCache() {
        super(null, 0, 0);
    }
}
