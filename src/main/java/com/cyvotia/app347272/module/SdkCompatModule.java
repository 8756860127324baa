/*
 * Chooses the cache directory provider by platform version at init. Above ECLAIR_MR1 (API level 7)
 * it uses the external cache directory; otherwise it uses the SD-card one. The choice is kept
 * until release clears it, after which the next init picks again.
 */
package com.cyvotia.app347272.module;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app347272.cache2.CacheDirProvider;
import com.cyvotia.app347272.cache2.ExternalCacheDir;
import com.cyvotia.app347272.cache2.SdCardCacheDir;

public final class SdkCompatModule extends BaseModule {
	
	private CacheDirProvider cacheDirProvider;

	@Override
	protected final boolean initModule(Context context) {
		if (cacheDirProvider == null) {
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				cacheDirProvider = new ExternalCacheDir();
			} else {
				cacheDirProvider = new SdCardCacheDir(); 
			}
		}
		return true;
	}
	
	@Override
	protected final void releaseModule(Context context) {
		cacheDirProvider = null;
	}
	
	public final CacheDirProvider getCacheDirProvider() {
		return cacheDirProvider;
	}
	
}
