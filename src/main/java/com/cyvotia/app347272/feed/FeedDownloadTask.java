/*
 * Runs FeedManager.fetchFeed off the UI thread for the first URL in its parameters and delivers
 * the feed to the callback on the UI thread. doInBackground keeps the whole FeedCacheValue in a
 * field so that onPostExecute can pass its flags along with the feed. The same callback also
 * receives fetchFeed's own progress and failure calls, which come from the background thread.
 */
package com.cyvotia.app347272.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.feed.parsing.FeedCacheValue;

final class FeedDownloadTask extends AsyncTask {
    private ResultCallback callback;
    private Context context;
    private FeedCacheValue downloadResult;
    private FeedManager feedManager;

    public FeedDownloadTask(FeedManager feedManager, Context context, ResultCallback resultCallback) {
        this.feedManager = feedManager;
        this.callback = resultCallback;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        this.downloadResult = FeedManager.fetchFeed(this.context, ((String[]) params)[0], this.callback);
        return this.downloadResult.getFeed();
    }

    @Override
    protected final void onPostExecute(Object feed) {
        // onSuccess is called whatever the flags are, so after a failed fetch the callback first
        // gets onFailure and then onSuccess with the failing flags and possibly a null feed.
        if (this.callback != null) {
            this.callback.onSuccess(feed, Integer.valueOf(this.downloadResult.getFlags()));
        }
    }
}
