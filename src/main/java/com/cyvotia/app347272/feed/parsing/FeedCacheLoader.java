/*
 * Downloads a feed and parses the response body into a FeedCacheValue. createResult supplies that
 * type, so the cast in parseResponse holds.
 */
package com.cyvotia.app347272.feed.parsing;

import com.cyvotia.app347272.download.Downloader;
import com.cyvotia.app347272.download.Status;
import com.cyvotia.app347272.download.UrlProvider;
import com.cyvotia.app347272.feed.FeedParser;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedCacheLoader extends Downloader {
    private FeedParser parser = null;

    @Override public final void parseResponse(Status result, UrlProvider provider, InputStream bodyStream) throws SAXException, ParserConfigurationException {
        FeedCacheValue fcr = (FeedCacheValue) result;
        // Parser exceptions propagate to the caller. On success the flags are set to one fixed
        // code even if the parser returned null, and CacheFeedRef.fetch then decides from the feed
        // itself.
        fcr.setFeed(parser.parse(provider.getUrl(), bodyStream));
        fcr.setFlags(16777217);
    }

    @Override public final Status createResult() {
        return new FeedCacheValue();
    }

    public FeedCacheLoader(FeedParser parser, com.cyvotia.app347272.download2.Downloader downloader) {
        super(downloader);
        this.parser = parser;
    }

    public final FeedParser getParser() {
        return parser;
    }
}
