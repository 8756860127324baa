/*
 * Download status that also carries the parsed feed, which CacheFeedRef.fetch reads along with its
 * flags.
 */
package com.cyvotia.app347272.feed.parsing;

import com.cyvotia.app347272.download.AbstractStatus;
import com.cyvotia.app347272.feed.components.Feed;

public final class FeedCacheValue extends AbstractStatus {

    private Feed feed;

    public FeedCacheValue() {
    }

    public final Feed getFeed() {
        return feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

}
