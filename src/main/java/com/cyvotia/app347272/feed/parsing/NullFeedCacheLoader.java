package com.cyvotia.app347272.feed.parsing;

/**
 * Built with no parser and no downloader, so getParser returns null.
 */
public final class NullFeedCacheLoader extends FeedCacheLoader {
    protected NullFeedCacheLoader() {
        super(null, null);
    }

}
