/*
 * Receives a URL that LinkInterceptor routes to it by its scheme prefix.
 */
package com.cyvotia.app347272.links;

public interface LinkHandler {
    void handle(final String url);
}
