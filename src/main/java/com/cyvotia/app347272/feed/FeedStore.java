package com.cyvotia.app347272.feed;

import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;

/**
 * Provides access to feeds and their entries.
 * 
 */
public interface FeedStore {

    public Feed getCachedFeed(String url);

    public void clear();

    public Feed getFeed(String url);

    /**
     * An entity is looked up by its own URL together with the URL of its feed.
     */
    public Entity getEntity(String feedUrl, String entityUrl);

    /**
     * Requests the feed at the given url.
     */
    public void requestFeed(String url, ResultCallback callback);

}
