package com.cyvotia.app347272.ads.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app347272.ads.AdLoadListener;

/**
 * Notifies the listener at most once for the life of this client, however many pages finish or
 * fail.
 */
final class WebAdClient extends WebViewClient {
    private final AdLoadListener listener;
    private final Context context;
    private boolean loaded = false;

    public WebAdClient(AdLoadListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Whenever the web view is asked to load a URL, open it up in
     * a new browser window.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // launch a new browser, or whatever app can handle the url
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Any URL the page tries to open goes to an ACTION_VIEW intent. If no app can handle it,
        // the link is ignored.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // no app for this link
        }
        // Returning true stops the WebView from loading the URL itself.
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        // onPageFinished can fire more than once, and this flag keeps the notification to a single
        // call.
        if (!loaded) {
            loaded = true;
            listener.onLoaded();
        }
    }

    /**
     * If there is an error, just mark the load as finished.
     */
    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // An error ends the load as onPageFinished does, and a later onPageFinished no longer
        // notifies the listener.
        if (!loaded) {
            loaded = true;
            listener.onLoaded();
        }
    }
}
