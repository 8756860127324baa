/*
 * Shows an ad page from the app's assets in a JavaScript-enabled WebView, with completion reported
 * through a WebAdClient.
 */
package com.cyvotia.app347272.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app347272.ads.AdLoadListener;
import com.cyvotia.app347272.ads.AdProvider;

import java.security.InvalidParameterException;

/**
 * Make a view, load a web page
 */
public final class WebViewAdProvider implements AdProvider {
    @Override
    public final View createView(Activity activity) {
        if (activity == null) throw new InvalidParameterException();
        WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        return webView;
    }

    @Override
    public final void loadAd(View view, AdLoadListener listener) {
        WebView webView = (WebView) view;
        // Casting null succeeds, so this check still catches a null view; a view that is not a
        // WebView throws ClassCastException first.
        if (webView == null) throw new InvalidParameterException();
        // Without a listener no client is installed, so nothing reports the load.
        if (listener != null) {
            webView.setWebViewClient(new WebAdClient(listener, webView.getContext()));
        }
        webView.loadUrl("file:///android_asset/custom_ad_tag.html");
    }
}
