/*
 * Fetches the config from a server, with a file cache and the bundled asset as fallbacks. init
 * must run before load because it sets the cache path and the remote URL, and setDownloader must
 * be called before openStream goes remote. openStream picks a fresh cached file, else the
 * download, else the asset; finish then rewrites the cache with whatever JSON was parsed,
 * whichever source it came from.
 */
package com.cyvotia.app347272.config;

import android.content.Context;

import com.cyvotia.app347272.cache.ResultMessages;
import com.cyvotia.app347272.download2.DownloadResult;
import com.cyvotia.app347272.download2.Downloader;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.module.StatsModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Get configuration from a URL
 */
public final class RemoteConfigLoader extends AssetConfigLoader {
    private String appBuild;
    /**
     * -1 by default, which fails the cacheMinutes > 0 test, so the cache file is never read until
     * setCacheMinutes sets a positive value.
     */
    private long cacheMinutes = -1;
    private String baseUrl;
    private Downloader downloader;
    private String cachePath;
    private String remoteUrl;

    public RemoteConfigLoader(String assetName, String baseUrl, String appBuild) {
        super(assetName);
        this.baseUrl = baseUrl;
        this.appBuild = appBuild;
    }

    @Override
    public final void init(Context context) {
        super.init(context);
        // The cache file lives in the app's files directory under the same name as the bundled
        // asset.
        cachePath = context.getFilesDir() + System.getProperty("file.separator") + this.getAssetName();
        // The default root ends in "?build=", so appBuild becomes that query value after baseUrl
        // and the root.
        remoteUrl = baseUrl + AppProperties.getInstance().getStringOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=") + appBuild;
    }

    @Override
    public final InputStream openStream(Context context) throws IOException {
        InputStream result;
        try {
            StatsModule.getLogger().info("Checking local file path for config: "+ cachePath);
            File cachedFile = new File(cachePath);
            // Freshness compares the file's age in milliseconds: with cacheMinutes 30 the limit is
            // 1,800,000, so a file written 20 minutes ago is read locally.
            if (cachedFile.exists() && cacheMinutes > 0 && System.currentTimeMillis() - cachedFile.lastModified() < cacheMinutes * 60 * 1000) {
                StatsModule.getLogger().info("Using local file path for config: " + cachePath);
                result = new FileInputStream(cachedFile);
            } else {
                StatsModule.getLogger().info("Checking remote file path for config: "+ remoteUrl);
                DownloadResult dl = downloader.open(remoteUrl, null);
                // success status check on the download result code
                if ((dl.statusCode & 0x11000000) == 16777216) {
                    StatsModule.getLogger().info("Using remote file path for config: " + remoteUrl);
                    result = dl.stream;
                } else {
                    StatsModule.getLogger().warn("Live config download failed with result ["+ ResultMessages.nameOf(dl.statusCode) + "], reverting to default");
                    result = super.openStream(context);
                }
            }
        } catch (Exception e) {
            // Any exception, from the cache file or from the download, is reported and the bundled
            // asset is read instead; an exception from that asset read itself propagates to load.
            ErrorReporter.reportError(e);
            result = super.openStream(context);
        }

        return result;
    }

    @Override
    public final void finish(Context context, InputStream is, JSONObject obj) throws IOException {
        // add it to cache
        super.finish(context, is, obj);
        // obj is non-null whenever readJson returned, so the cache is written even when a later
        // required key made load throw.
        if (obj != null) {
            FileOutputStream os = null;
            try {
                os = new FileOutputStream(cachePath);
                // The parsed object is serialised again rather than the original bytes copied.
                byte[] b = obj.toString().getBytes();
                os.write(b);
                os.flush();
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        }
    }

    public final void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public final void setCacheMinutes(long cacheMinutes) {
        this.cacheMinutes = cacheMinutes;
    }
}
