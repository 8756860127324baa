package com.cyvotia.app347272.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
    private BaseFeedAdapter adapter;

    public FeedScrollListener(BaseFeedAdapter baseFeedAdapter) {
        this.adapter = baseFeedAdapter;
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int i) {
        // Any state other than 0 (idle) disables the adapter while the list moves.
        if (i != 0) {
            this.adapter.setEnabled(false);
            return;
        }
        this.adapter.setEnabled(true);
        // After scrolling stops, a paused adapter resumes and redraws so deferred work appears.
        if (this.adapter.isPaused()) {
            this.adapter.resume();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
