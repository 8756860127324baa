package com.cyvotia.app347272.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app347272.feed.FeedManager;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.feed.parsing.FeedCacheValue;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.util.LoginSecurity;

/**
 * Loads a feed from local storage and downloads it when absent and the device is online. The
 * final result reaches the callback in onPostExecute.
 */
final class FeedLoadTask extends AsyncTask<String, Void, Integer> {
    private Feed feed;
    Exception error;

    private Context context;
    private FeedLoader loader;
    ResultCallback callback;

    @Override
    protected final Integer doInBackground(String... feedUrl) {
        return loadFeed(feedUrl);
    }

    @Override
    protected final void onPostExecute(Integer status) {
        // Success means masking with 0x11000000 leaves exactly 0x01000000. 0x01000000 passes. The
        // default 0x10000001 and the offline 0x10001110 fail.
        if ((status & 0x11000000) == 0x01000000) {
            if (callback != null) {
                if (feed != null) {
                    callback.onSuccess(feed, new Integer(0x01000000));
                } else {
                    callback.onSuccess(null, new Integer(0x10000001));
                }
            }
        } else {
            // A failing status with no recorded exception reaches no callback.
            if (error != null) {
                if (callback != null) {
                    callback.onFailure(error, status);
                }
            }
        }
    }

    public FeedLoadTask(FeedLoader loader, Context context, ResultCallback callback) {
        this.loader = loader;
        this.callback = callback;
        this.context = context;
    }

    private Integer loadFeed(String... feedUrl) {
        // Stays at this value when the cache misses and the download returns null.
        Integer status = 0x10000001; /* Default to not found */

        try {
            feed = FeedLoader.loadFeedInternal(feedUrl[0], false);
            FeedCacheValue fv = null;
            if (feed == null) {
                if (LoginSecurity.isOnline(context)) {
                    // Created only when there is a callback. It records download failures into
                    // error.
                    LoadCallback loadCallback = callback != null ? new LoadCallback(this) : null;
                    if ((fv = FeedManager.fetchFeed(context, feedUrl[0], loadCallback)) != null) {
                        status = new Integer(fv.getFlags());
                    }
                } else {
                    status = new Integer(0x10001110);
                }
            } else {
                status = new Integer(0x01000000);
            }

            if (callback != null) {
                if (feed != null) { /* Found feed, post */
                    callback.onPartial(feed, new Integer(0x01000000));
                } else if (fv != null) {
                    feed = fv.getFeed();
                    if (feed != null) {
                        callback.onPartial(feed, new Integer(0x01000000));
                    } else {
                        // When the download already recorded an error, the null partial is skipped
                        // and onFailure reports the error instead.
                        if (error == null)
                            callback.onPartial(null, new Integer(fv.getFlags()));
                    }
                } else { /* We are here if we did not download, and we did not have it in the cache, post */
                    callback.onPartial(null, status);
                }
            }
        } catch(Exception e) {
            // Leaves status at its last value. onPostExecute then sees a failing status with an
            // error set.
            error = e;
        }

        return status;
    }
}
