/*
 * Routes Handler messages to per-code activity handlers by Message.what. Init builds one feed
 * adapter and one gallery adapter and shares each between its load handler and its refresh
 * handler, so a refresh redraws the same adapter that a load filled.
 */
package com.cyvotia.app347272.module;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.feed.FeedEntryAdapter;
import com.cyvotia.app347272.feed.handlers.AdapterRefreshHandler;
import com.cyvotia.app347272.feed.handlers.ErrorHandler;
import com.cyvotia.app347272.feed.handlers.FeedLoadedHandler;
import com.cyvotia.app347272.feed.handlers.NoInternetHandler;
import com.cyvotia.app347272.feed.handlers.StatusTextHandler;
import com.cyvotia.app347272.gallery.ImageGridAdapter;
import com.cyvotia.app347272.gallery.callback.ActivityMessageCallback;
import com.cyvotia.app347272.handler.ActivityMessageHandler;
import com.cyvotia.app347272.image.callback.ActivityImageCallback;

import java.util.Map;
import java.util.TreeMap;

public final class MessageDispatcher extends BaseModule {
    private Map handlers;

    @Override
    protected final boolean initModule(Context context) {
        // Rebuilt on every init, which also creates fresh adapters bound to this context.
        this.handlers = new TreeMap();
        final ActivityImageCallback aicb = new ActivityImageCallback(context);
        final ActivityMessageCallback amcb = new ActivityMessageCallback(context);
        final FeedEntryAdapter feedAdapter = new FeedEntryAdapter(context, aicb);
        final ImageGridAdapter galleryAdapter = new ImageGridAdapter(context, amcb);
        // Each load handler pairs an adapter with the flipper view it fills: 10001 fills the feed
        // view and 10003 the album view.
        this.handlers.put(10001, new FeedLoadedHandler(feedAdapter, R.id.feedview));
        this.handlers.put(10003, new FeedLoadedHandler(galleryAdapter, R.id.albumview));
        this.handlers.put(10004, new AdapterRefreshHandler(feedAdapter));
        this.handlers.put(10005, new AdapterRefreshHandler(galleryAdapter));
        this.handlers.put(10006, new ErrorHandler());
        this.handlers.put(10007, new StatusTextHandler());
        this.handlers.put(10008, new NoInternetHandler());
        return true;
    }

    /**
     * Returns false before init or for an unmapped code, so the caller can handle the message
     * itself; what 10006, for example, reaches ErrorHandler and returns true.
     */
    public final boolean handleMessage(BaseActivity activity, Message message) {
        if(this.handlers != null) {
            final Integer key = Integer.valueOf(message.what);
            final ActivityMessageHandler handler = (ActivityMessageHandler)this.handlers.get(key);
            if(handler != null) {
                handler.handleMessage(activity, message);
                return true;
            }
        }

        return false;
    }
}
