/*
 * Refreshes a feed adapter's list whenever an activity message arrives, ignoring the message
 * contents.
 */
package com.cyvotia.app347272.feed.handlers;

import android.os.Message;

import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.feed.BaseFeedAdapter;
import com.cyvotia.app347272.handler.ActivityMessageHandler;

public final class AdapterRefreshHandler implements ActivityMessageHandler {

    private BaseFeedAdapter adapter;

    public AdapterRefreshHandler(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public final void handleMessage(BaseActivity baseActivity, Message msg) {
        // A disabled adapter is paused rather than notified of data changes.
        if(adapter.isEnabled()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.pause();
        }
    }
}
