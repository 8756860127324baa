/*
 * Navigates between app pages and keeps a history of visited pages. openPage records the page,
 * then dispatches on its page code: feed and album codes load content through FeedManager, -100
 * and -101 launch separate activities, and any other code is shown as a flipper view. resume
 * replays the entry that the history pops, without recording it again.
 */
package com.cyvotia.app347272.module;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.feed.FeedManager;
import com.cyvotia.app347272.messagepostage.MessagePostageActivity;
import com.cyvotia.app347272.history.PageEntry;
import com.cyvotia.app347272.history.PageHistory;
import com.cyvotia.app347272.phonegap.PhoneGapTabActivity;

public final class PageRouter extends BaseModule {
    private PageHistory pageStore;
    private PageEntry currentPage;

    @Override
    protected final boolean initModule(Context context) {
        // Must run before openPage, because recording a page pushes onto this store.
        this.pageStore = new PageHistory();
        return true;
    }

    public final void clearPageHistory() {
        // Starts an empty history; currentPage keeps its last value.
        this.pageStore = new PageHistory();
    }

    public final boolean resume(BaseActivity baseActivity) {
        if(this.pageStore != null) {
            PageEntry pe = this.pageStore.pop();
            if(pe != null) {
                this.currentPage = pe;
                // Replays with addToStore false, so the popped entry is not pushed back onto the
                // history.
                this.dispatch(baseActivity, this.currentPage.url, this.currentPage.title, this.currentPage.index, false);
                return true;
            }
        }

        return false;
    }

    /**
     * Moves a popped entry into currentPage without dispatching or showing anything.
     */
    public final boolean loadPendingPage() {
        if(this.pageStore != null) {
            PageEntry page = this.pageStore.pop();
            if(page != null) {
                this.currentPage = page;
                return true;
            }
        }

        return false;
    }

    public final void openPage(BaseActivity activity, PageEntry page) {
        this.openPage(activity, page.url, page.title, page.index);
    }

    public final void openPage(BaseActivity context, String url, String title, int page) {
        this.dispatch(context, url, title, page, true);
    }

    private void dispatch(BaseActivity activity, String url, String title, int page, boolean addToStore) {
        // The -100 and -101 screens are never recorded, so history and currentPage hold only feed,
        // album and flipper pages. openPage with R.id.feedview pushes an entry, while openPage
        // with -101 leaves the history unchanged.
        if(addToStore && page != -101 && page != -100) {
            this.currentPage = this.pageStore.push(url, title, page);
        }

        switch(page) {
            case -100: {
                Intent showPGPage = new Intent(activity, PhoneGapTabActivity.class);
                showPGPage.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                Bundle pgBundle = new Bundle();
                pgBundle.putString("section", title);
                showPGPage.putExtras(pgBundle);
                // The html screen's drawer returns the picked section's index to MainActivity.
                activity.startActivityForResult(showPGPage, 100);
                return;
            }
            case -101: {
                final Intent showMessageView = new Intent(activity, MessagePostageActivity.class);
                showMessageView.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                showMessageView.putExtra("com.cyvotia.app347272.UiExtra.URL", url);
                activity.startActivity(showMessageView);
                return;
            }
            case R.id.feedview: {
                // addToStore is forwarded, so the loader sees whether the page was just recorded
                // or replayed from history.
                FeedManager.getInstance().loadFeed(activity, url, title, addToStore);
                return;
            }
            case R.id.albumview: {
                FeedManager.loadAlbum(activity, url, title, addToStore);
                return;
            }
            default: {
                // Any other code is treated as a view id in the main flipper.
                AppComponentManager.getInstance().getContentSwitcher().showView(page);
                break;
            }
        }
    }

    public final PageEntry getCurrentPage() {
        return this.currentPage;
    }
}
