/*
 * Link handler that tries to open the URL through ExternalLinks.openUrl and, when that returns
 * false, shows the URL link error dialog on the web view activity.
 */
package com.cyvotia.app347272.activity;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.links.ExternalLinks;
import com.cyvotia.app347272.links.LinkHandler;
import com.cyvotia.app347272.util.DialogUtils;

final class UrlLinkListener implements LinkHandler {
    private WebViewActivity activity;

    UrlLinkListener(WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handle(String url) {
        if (!ExternalLinks.openUrl(activity, url)) {
            DialogUtils.showError(activity,
                    activity.getString(R.string.url_link_error_message));
        }
    }
}
