/*
 * UrlProvider that returns the string given to its constructor, unchanged, on every call.
 */
package com.cyvotia.app347272.download;

public final class StringSource implements UrlProvider {
    private String url;

    public StringSource(String str) {
        this.url = str;
    }

    @Override
    public final String getUrl() {
        return url;
    }
}
