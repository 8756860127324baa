/*
 * Loads the app config from a bundled asset. When the config.live.enabled property is set, it
 * replaces that config with a remote copy fetched from the host and build key named in the asset
 * config. The property store is loaded first because both the live switch and the cache lifetime
 * are read from it. The remote copy is downloaded over HTTP, with a URL-connection downloader as
 * fallback; that downloader is kept so releaseModule can shut it down.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.config.AppConfig;
import com.cyvotia.app347272.config.AppProperties;
import com.cyvotia.app347272.config.AssetConfigLoader;
import com.cyvotia.app347272.config.RemoteConfigLoader;
import com.cyvotia.app347272.download2.FallbackDownloader;
import com.cyvotia.app347272.download2.HttpDownloader;
import com.cyvotia.app347272.download2.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends BaseModule {
	
	private AppConfig config;
	private AppProperties configStore;
	private FallbackDownloader fallbackDownloader;
	
	@Override
	protected final boolean initModule(Context context) throws IOException, JSONException {
		// When both are already set, reloading is skipped.
		if (config == null || configStore == null) {
			this.configStore = AppProperties.getInstance();
			this.configStore.load(context);
			this.config =  (new AssetConfigLoader("config.json")).load(context);
			if (this.configStore.getBoolean("config.live.enabled")) {
				String host = this.config.getCyvotiaHost();
				String pk = this.config.getBuildPk();
				RemoteConfigLoader loader = new RemoteConfigLoader("config.json", host, pk);
				loader.init(context);
				this.fallbackDownloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
				this.fallbackDownloader.init(context);
				loader.setDownloader(this.fallbackDownloader);
				// Cache lifetime in minutes comes from config.max.life, or -1 when the property is
				// absent. The loader decides what -1 means.
				loader.setCacheMinutes(this.configStore.getLongOrDefault("config.max.life", -1L));
				this.config = loader.load(context);
			}
		}
		return true;
	}

	@Override
	protected final void releaseModule(Context context) {
		// Both getters return null after release until init runs again.
		configStore = null;
		config = null;
		if (fallbackDownloader != null) {
			fallbackDownloader.shutdown(context);
		}
	}
	
	public final AppConfig getConfig() {
		return config;
	}

	public final AppProperties getConfigStore() {
		return configStore;
	}

}
