/*
 * Opens WebViewActivity for a tapped feed row, passing the adapter's title and the tapped entry's
 * URL as extras.
 */
package com.cyvotia.app347272.feed.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app347272.activity.WebViewActivity;
import com.cyvotia.app347272.feed.FeedEntryAdapter;
import com.cyvotia.app347272.feed.components.Entity;

public final class ItemClickListener implements AdapterView.OnItemClickListener {

    private Context context;

    public ItemClickListener(Context context) {
        this.context = context;
    }

    @Override public final void onItemClick(AdapterView parent, View view, int position, long id) {
        FeedEntryAdapter feedEntryAdapter = (FeedEntryAdapter) parent.getAdapter();
        Intent intent = new Intent(context, WebViewActivity.class);
        // FeedLoadedHandler sets the title to the feed URL, so this extra carries the feed's
        // address, not the entry's.
        intent.putExtra("url", feedEntryAdapter.getTitle());
        Entity selected = (Entity) feedEntryAdapter.getEntries().get(position);
        // A null entry at that position still starts the activity, only without entry_url.
        if(selected != null) {
            intent.putExtra("entry_url", selected.getUrl());
        }
        context.startActivity(intent);
    }


}
