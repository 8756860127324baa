package com.cyvotia.app347272.links;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkInterceptor extends WebViewClient {
    private LinkHandler playAudioHandler;
    private LinkHandler playVideoHandler;
    private LinkHandler defaultHandler;
    private LinkHandler mapHandler;

    /**
     * Argument order is audio, video, map, then default.
     */
    public LinkInterceptor(LinkHandler linkHandler, LinkHandler linkHandler2, LinkHandler linkHandler3,
            LinkHandler linkHandler4) {
        this.playAudioHandler = linkHandler;
        this.playVideoHandler = linkHandler2;
        this.mapHandler = linkHandler3;
        this.defaultHandler = linkHandler4;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Only the scheme test uses the lowered, trimmed copy. Handlers receive the original
        // string.
        String toLowerCase = str.toLowerCase().trim();
        if (toLowerCase.startsWith("playaudio://")) {
            playAudioHandler.handle(str);
        } else if (toLowerCase.startsWith("playvideo://")) {
            playVideoHandler.handle(str);
        } else if (toLowerCase.startsWith("showmap://")) {
            mapHandler.handle(str);
        } else {
            defaultHandler.handle(str);
        }
        // Returning true for every URL means the WebView never loads a page itself. Plain links go
        // to the default handler.
        return true;
    }
}
