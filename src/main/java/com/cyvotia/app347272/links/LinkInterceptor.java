/*
 * WebViewClient that takes over every link the WebView would load and sends it to one of four
 * handlers, chosen by scheme prefix.
 */
package com.cyvotia.app347272.links;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkInterceptor extends WebViewClient {
    private LinkHandler playAudioHandler;
    private LinkHandler playVideoHandler;
    private LinkHandler defaultHandler;
    private LinkHandler mapHandler;

    public LinkInterceptor(LinkHandler playAudioHandler, LinkHandler playVideoHandler, LinkHandler mapHandler,
            LinkHandler defaultHandler) {
        this.playAudioHandler = playAudioHandler;
        this.playVideoHandler = playVideoHandler;
        this.mapHandler = mapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        String lowerUrl = url.toLowerCase().trim();
        if (lowerUrl.startsWith("playaudio://")) {
            playAudioHandler.handle(url);
        } else if (lowerUrl.startsWith("playvideo://")) {
            playVideoHandler.handle(url);
        } else if (lowerUrl.startsWith("showmap://")) {
            mapHandler.handle(url);
        } else {
            defaultHandler.handle(url);
        }
        // Returning true for every URL means the WebView itself never navigates; plain http links
        // go only to defaultHandler.
        return true;
    }
}
