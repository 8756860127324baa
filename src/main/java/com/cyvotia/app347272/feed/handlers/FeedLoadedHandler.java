/*
 * Binds a loaded feed to its list view when a load message arrives. It reads the feed URL and view
 * ids from the message, takes the feed from the feed store, fills and attaches the adapter, then
 * switches the content view. It also swaps the slider's progress spinner for the refresh control
 * and installs a new scroll listener on each message.
 */
package com.cyvotia.app347272.feed.handlers;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.feed.BaseFeedAdapter;
import com.cyvotia.app347272.feed.FeedScrollListener;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.handler.ActivityMessageHandler;
import com.cyvotia.app347272.module.StatsModule;

import java.util.List;

public final class FeedLoadedHandler implements ActivityMessageHandler {

    private BaseFeedAdapter adapter;
    private FeedScrollListener scrollListener;
    /**
     * Content view to show after loading. A negative value leaves the current view in place, on
     * success and on failure alike.
     */
    private int position;

    public FeedLoadedHandler(BaseFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public final void handleMessage(BaseActivity baseActivity, Message msg) {
        Bundle b = msg.getData();
        String url = b.getString("url");
        int feedViewId = b.getInt("view");
        int parentViewId = b.getInt("section_view");
        StatsModule.getLogger().info("Feed [" + url + "] loaded");
        AbsListView listView = (AbsListView) baseActivity.findViewById(feedViewId);
        View parentView = baseActivity.findViewById(parentViewId);
        // The refresh and progress views are searched within the section's parent view and may be
        // absent. The list view and parent view are not null-checked and must exist.
        View refresh = parentView.findViewById(R.id.slider_refresh);
        if(refresh != null) {
            refresh.setVisibility(View.VISIBLE);
        }
        View progressWheel = parentView.findViewById(R.id.slider_progress);
        if(progressWheel != null) {
            progressWheel.setVisibility(View.GONE);
        }
        Feed feed = AppComponentManager.getInstance().getFeedModule().getFeedStore().getFeed(url);
        this.scrollListener = new FeedScrollListener(adapter);
        listView.setOnScrollListener(scrollListener);
        if(feed != null) {
            adapter.setFeed(feed);

            // The feed URL doubles as the adapter title, which ItemClickListener later sends as
            // the url extra.
            adapter.setTitle(url);
            List entries = feed.getEntries();
            if(entries == null || entries.size() == 0) {
                StatsModule.getLogger().warn("No entries for feed [" + url + "]");
            }
            // A null or empty entry list is still set after the warning.
            adapter.setEntries(entries);

            adapter.reset();
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            if(position >= 0) {
                AppComponentManager.getInstance().getContentSwitcher().showView(position);
            }
        } else {
            StatsModule.getLogger().error("No reference for feed [" + url + "]");
            if(position >= 0) {
                AppComponentManager.getInstance().getContentSwitcher().showView(R.id.errorview);
            }
        }
    }
}
