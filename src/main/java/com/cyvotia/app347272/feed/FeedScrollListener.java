/*
 * Disables the feed adapter while its list scrolls or flings, and re-enables it when the list
 * comes to rest, resuming and redrawing it if it had been paused.
 */
package com.cyvotia.app347272.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private BaseFeedAdapter adapter;

    public FeedScrollListener(BaseFeedAdapter baseFeedAdapter) {
        this.adapter = baseFeedAdapter;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle disables the adapter while the list moves.
        if (scrollState != SCROLL_STATE_IDLE) {
            this.adapter.setEnabled(false);
            return;
        }
        this.adapter.setEnabled(true);
        // A redraw is requested only after a pause, so an idle event on an active adapter
        // refreshes nothing.
        if (this.adapter.isPaused()) {
            this.adapter.resume();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
