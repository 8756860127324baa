/*
 * Sets up the image cache. A size-capped fallback downloader feeds an image decoder, and the cache
 * uses that decoder plus a reference factory bound back to the cache itself. A file store named
 * image.cache restores saved entries into the cache at init and writes them back at release.
 * onPause and onResume forward to the cache's pause and resume.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.cache.store.ContextFileStore;
import com.cyvotia.app347272.config.AppProperties;
import com.cyvotia.app347272.download2.Downloader;
import com.cyvotia.app347272.download2.FallbackDownloader;
import com.cyvotia.app347272.download2.HttpDownloader;
import com.cyvotia.app347272.download2.UrlDownloader;
import com.cyvotia.app347272.image.cache.ImageCache;
import com.cyvotia.app347272.image.cache.ImageCacheRefFactory;
import com.cyvotia.app347272.image.decode.ImageDecoder;

import java.io.IOException;

public final class ImageCacheModule extends BaseModule {
	
	private ImageCache imageCache;
	private ImageDecoder decoder;
	private Downloader downloader;
	private ContextFileStore fileStore;

	@Override
	protected final boolean initModule(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader primaryDownloader = new HttpDownloader(context);
		UrlDownloader fallbackDownloader = new UrlDownloader(context);
		
		// The cap comes from image.provider.maxDataSizeBytes and defaults to 5,242,880 bytes; the
		// fallback downloader shares it.
		primaryDownloader.setMaxBytes(AppProperties.getInstance().getLongOrDefault("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		fallbackDownloader.setMaxBytes(primaryDownloader.getMaxBytes());
		
		downloader = new FallbackDownloader(primaryDownloader, fallbackDownloader);
		downloader.init(context);

		this.decoder = new ImageDecoder(downloader);
		this.imageCache = new ImageCache(context);
		this.imageCache.setDecoder(this.decoder);
		this.imageCache.setRefFactory(new ImageCacheRefFactory(this.imageCache));
		// The attempt limit comes from image.cache.maxAttempts, or 5 when the property is absent.
		this.imageCache.setMaxAttempts(AppProperties.getInstance().getIntOrDefault("image.cache.maxAttempts", 5));
        // The decoder, reference factory and attempt limit are all set before initialize, and
        // saved entries are loaded into the cache only after it.
        this.imageCache.initialize(context);
        this.fileStore = new ContextFileStore("image.cache");
        this.fileStore.load(context, this.imageCache);
        return true;
	}
	
	@Override
	protected final void releaseModule(Context context) throws IOException {
		// The cache is saved before the downloader is shut down. BaseModule calls release only
		// after a successful init, so both fields are set by then.
		fileStore.save(context, imageCache);
		downloader.shutdown(context);
		super.releaseModule(context);
	}
	
	@Override
	public final void onPause(Context context) {
		// The null check covers pause or resume calls that arrive before init has created the
		// cache.
		if (this.imageCache != null) {
        	this.imageCache.pause();
        }
		super.onPause(context);
	}
	
	@Override
	public final void onResume(Context context) {
		if (this.imageCache != null) {
        	this.imageCache.resume();
        }
		super.onResume(context);
	}
	
	public final ImageCache getImageCache() {
		return imageCache;
	}
	
}
