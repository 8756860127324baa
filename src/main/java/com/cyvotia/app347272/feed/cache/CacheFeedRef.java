/*
 * Holds one feed as a cache entry, loaded either from a file on disk or by download, and each path
 * returns an int result code. readCache parses the file with the parser of the owning FeedCache's
 * loader and can reject the file by age. fetch asks that loader to download and takes the feed
 * from the returned FeedCacheValue. Both paths need the FeedCache that FeedCache.store injects
 * through setFeedCache.
 */
package com.cyvotia.app347272.feed.cache;

import android.content.Context;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.cache.remote.RemoteCachePersistable;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.feed.parsing.FeedCacheValue;
import com.cyvotia.app347272.module.StatsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    /**
     * isLoaded checks only that this is non-null, so a parsed feed with no entries still counts as
     * loaded.
     */
    private Feed feed;
    private FeedCache feedCache;

    public final Feed getFeed() {
        return feed;
    }

    @Override public final boolean isLoaded() {
        return feed != null;
    }

    /**
     * Clears the held feed first so a removed ref does not report the old one as loaded.
     */
    @Override public final boolean onRemove(Context context, boolean purge) {
        feed = null;
        return super.onRemove(context, purge);
    }

    @Override
    public final boolean isValid(Context context) {
        return true;
    }

    @Override
    protected final int readCache(Context context) {
        File file = getFile(context);
        StatsModule.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
        int flags;
        if(file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                feed = feedCache.getLoader().getParser().parse(url, is);
                if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    // The age limit is in milliseconds, measured against the file's modification
                    // time, and any value up to 0 disables it. With a limit of 3600000 and a file
                    // modified two hours ago, the age of 7200000 exceeds it and 256 is returned.
                    long maxLife = AppComponentManager.getInstance().getConfigModule().getConfigStore().getLongOrDefault("feed.max.life", -1L);
                    if(maxLife > 0) {
                        long lastModified = file.lastModified();
                        if(System.currentTimeMillis() - lastModified > maxLife) {
                            // The parsed feed stays assigned on this return, and the finally block
                            // still closes the stream.
                            return 256;
                        }
                    }
                    flags = 16777233;
                } else {
                    // A missing file, a FileNotFoundException while opening it, and a null or
                    // empty parse all return 268435457.
                    flags = 268435457;
                }
            } catch (FileNotFoundException e) {
                ErrorReporter.reportError(e);
                flags = 268435457;
            }  catch (SAXException e) {
                ErrorReporter.reportError(e);
                flags = 268435729;
            }  catch (DOMException e) {
                ErrorReporter.reportError(e);
                flags = 268435729;
            }  catch (ParserConfigurationException e) {
                ErrorReporter.reportError(e);
                flags = 268439569;
            }  catch (IOException e) {
                ErrorReporter.reportError(e);
                flags = 268435473;
            }  catch (Exception e) {
                //unknown error
                ErrorReporter.reportError(e);
                flags = 268435712;
            } finally {
                if(is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        ErrorReporter.reportError(e);
                    }
                }
            }
        } else {
            StatsModule.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
            flags = 268435457;
        }
        return flags;
    }

    @Override
    protected final int fetch(Context ctx, ResultCallback listener) {
        int code;
        if(feedCache.getLoader() != null) {
            FeedCacheValue value_download = (FeedCacheValue) feedCache.getLoader().download(this, listener);
            // When the result has no feed, the downloader's flags are returned as they are and the
            // held feed is kept. Otherwise the new feed replaces it, and a feed with no entries is
            // still stored but returns 268435729.
            code = value_download.getFlags();
            if(value_download.getFeed() != null) {
                feed = value_download.getFeed();
                if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    code = 16777217;
                } else {
                    code = 268435729;
                }
            }
        } else {
            code = 268435713;
        }
        return code;
    }

    /**
     * Must be set before readCache or fetch runs. FeedCache.store does this.
     */
    protected final void setFeedCache(FeedCache feedCache) {
        this.feedCache = feedCache;
    }

}
