/*
 * Implements FeedStore over FeedManager's local lookups. Its synchronous reads report any failure
 * and return null. Asynchronous requestFeed runs a FeedLoadTask. Only one task is tracked at a
 * time: a new request cancels the previous task before starting another, and clear cancels and
 * forgets it.
 */
package com.cyvotia.app347272.data;

import android.content.Context;

import com.cyvotia.app347272.feed.FeedManager;
import com.cyvotia.app347272.feed.FeedStore;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;

import java.sql.SQLException;

public final class FeedLoader implements FeedStore {
    private Context context;

    /**
     * Task started by the latest requestFeed; null before any request or after clear.
     */
    private FeedLoadTask currentTask;

    /* Looks the feed up locally; entries are attached unless withoutEntries is set. */
    static Feed loadFeedInternal(String feedUrl, boolean withoutEntries) throws SQLException {
        Feed feed = FeedManager.findFeedByUrl(feedUrl);
        if (feed != null) {
            // getCachedFeed passes true, so it returns the feed without this method attaching its
            // entries.
            if (!withoutEntries) {
                feed.setEntries(FeedManager.findEntriesForFeed(feed));
            }
        }
        return feed;
    }



    public FeedLoader(Context context) {
        this.context = context;
    }

    @Override
    public final Feed getFeed(String feedUrl) {
        Feed feed = null;
        try {
            feed = loadFeedInternal(feedUrl, false);
        } catch(Exception e) {
            ErrorReporter.reportError(e);
        }
        return feed;
    }

    @Override
    public final Feed getCachedFeed(String feedUrl) {
        Feed feed = null;
        try {
            feed = loadFeedInternal(feedUrl, true);
        } catch(Exception e) {
            ErrorReporter.reportError(e);
        }
        return feed;
    }

    @Override
    public final Entity getEntity(String feedUrl, String entityUrl) {
        Entity entity = null;
        try {
            // feedUrl is not used; the lookup is by entity URL alone.
            entity = FeedManager.findEntityByUrl(entityUrl);
        } catch(SQLException ex) {
            ErrorReporter.reportError(ex);
        }

        return entity;
    }

    @Override
    public final void requestFeed(String feedUrl, ResultCallback callback) {
        if (currentTask != null) {
            clear();
        }

        currentTask = new FeedLoadTask(this, context, callback);
        currentTask.execute(feedUrl);
    }

    @Override
    public final void clear() {
        if (currentTask == null) {
            return;
        }

        // Passing true allows the background thread to be interrupted; a cancelled AsyncTask calls
        // onCancelled instead of onPostExecute, so its callback gets no final result.
        currentTask.cancel(true);
        currentTask = null;
    }
}
