/*
 * Builds the feed pipeline in initModule: a fallback downloader capped at a configured size, a
 * cache loader that parses RSS fetched through that downloader, and a feed store. The getters
 * return null before init. releaseModule shuts the downloader down before running the base
 * release.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.config.AppProperties;
import com.cyvotia.app347272.download2.Downloader;
import com.cyvotia.app347272.download2.FallbackDownloader;
import com.cyvotia.app347272.download2.HttpDownloader;
import com.cyvotia.app347272.download2.UrlDownloader;
import com.cyvotia.app347272.feed.FeedStore;
import com.cyvotia.app347272.feed.parser.RssFeedParser;
import com.cyvotia.app347272.feed.parsing.DefaultFeedCacheLoader;
import com.cyvotia.app347272.data.FeedLoader;

import java.io.IOException;

public final class FeedModule extends BaseModule {
	
	private FeedStore feedStore;
	private Downloader downloader;
	private DefaultFeedCacheLoader feedCacheLoader;

	@Override
	protected final boolean initModule(Context context) {
		HttpDownloader primaryDownloader = new HttpDownloader(context);
		UrlDownloader fallbackDownloader = new UrlDownloader(context);
		
		// The cap comes from feed.provider.maxDataSizeBytes and defaults to 5 * 1024 * 1024 =
		// 5,242,880 bytes. The fallback downloader copies the same value, so both paths enforce
		// one limit.
		primaryDownloader.setMaxBytes(AppProperties.getInstance().getLongOrDefault("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		fallbackDownloader.setMaxBytes(primaryDownloader.getMaxBytes());
		
		downloader = new FallbackDownloader(primaryDownloader, fallbackDownloader);
		downloader.init(context);

		feedCacheLoader = new DefaultFeedCacheLoader(new RssFeedParser(), downloader);
		
		this.feedStore = new FeedLoader(context);
		return true;
	}
	
	public final FeedStore getFeedStore() {
		return feedStore;
	}
	
	public final DefaultFeedCacheLoader getFeedCacheLoader() {
		return feedCacheLoader;
	}
	
	@Override
	protected final void releaseModule(Context context) throws IOException {
		if (downloader != null) {
			downloader.shutdown(context);
		}
		super.releaseModule(context);
	}
	
}
