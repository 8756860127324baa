package com.cyvotia.app347272.feed.parsing;

import com.cyvotia.app347272.feed.FeedParser;
import com.cyvotia.app347272.download2.Downloader;

/**
 * Concrete loader that adds nothing beyond the given parser and downloader.
 */
public final class DefaultFeedCacheLoader extends FeedCacheLoader {

    public DefaultFeedCacheLoader(FeedParser parser, Downloader downloader) {
        super(parser, downloader);
    }
}
