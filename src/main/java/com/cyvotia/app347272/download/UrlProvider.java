/*
 * Supplies the URL that Downloader.download fetches; the provider itself is also passed on to
 * parseResponse.
 */
package com.cyvotia.app347272.download;

public interface UrlProvider {
    String getUrl();
}
