package com.cyvotia.app347272.cache.remote;

import android.content.Context;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.cache.loader.Loadable;
import com.cyvotia.app347272.cache.store.AndroidCachePersistable;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.download.UrlProvider;
import com.cyvotia.app347272.module.ConnectionState;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Skeleton implementation offering a basic means for
 * externally cached content.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, UrlProvider {
    protected String url;
    /**
     * The default 17895697 (0x01111111) masked with 0x11000000 gives 0x01000000, the value the
     * code treats as loaded.
     */
    private int resultCode = 17895697;
    private int attempts = 0;

    /**
     * Stays -1 until a fetch returns a result whose masked bits equal 0x01000000.
     */
    private long lastLoadedTime = -1; // time this item was LAST loaded from a provider

    @Override
    public final Comparable getKey() {
        // The URL is the cache key, so two items with the same URL take the same slot.
        return url;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final int getResult() {
        return resultCode;
    }

    @Override
    public final void setResult(final int val) {
        resultCode = val;
    }

    @Override
    public final String getFileName() {
        // The file name comes from a hash of the URL, so items with the same URL share one file.
        return Md5Utils.md5(url);
    }

    @Override
    public final void fromMap(Map m) {
        // A missing "result" or "lastTimeLoadedFromProvider" entry makes parseInt or parseLong
        // throw NumberFormatException. attempts is neither saved nor restored.
        resultCode = Integer.parseInt((String) m.get("result"));
        lastLoadedTime = Long.parseLong((String)m.get("lastTimeLoadedFromProvider"));
        url = (String) m.get("url");
    }

    @Override
    public final Map toMap() {
        Map m = new HashMap();
        m.put("result", String.valueOf(resultCode));
        m.put("url", url);
        m.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadedTime));
        return m;
    }

    /**
     * This is the main logic to handle loading.  internally calls
     * {@link #readCache(android.content.Context)} and then {@link #fetch(android.content.Context, com.cyvotia.app347272.callback.ResultCallback)}.
     *
     * @param context an Android Context to be used for general application data
     * @param listener the result callback
     * @return a result code indicating the result state of the loading
     */
    @Override
    public final int loadData(Context context, ResultCallback listener) {
        // try and read from cache
        int result = readCache(context);

        // Any readCache result whose masked bits are 0x10000000 leads to a fetch, for example
        // 268435457 & 0x11000000 = 0x10000000.
        if ((result & 0x11000000) == 268435456) {
            // from cache, download
            result = loadIfConnected(context, listener);
            if ((result & 0x11000000) == 16777216) {
                lastLoadedTime = System.currentTimeMillis();
            }
        } else if (result == 256) {
            StatsModule.getLogger().warn(url + " has expired, force load from provider...");
            // force loading from provider
            int newResult = loadIfConnected(context, listener);

            if ((newResult & 0x11000000) == 16777216) {
                lastLoadedTime = System.currentTimeMillis();
                // if this completes successfully, then set new result
                result = newResult;
            }
        }
        return result;
    }

    private int loadIfConnected(Context context, ResultCallback listener) {
        if (AppComponentManager.getInstance().getConnectionModule().getConnectionState().equals(ConnectionState.CONNECTED)) {
            return fetch(context, listener);
        } else {
            // 268439824 & 0x11000000 gives 0x10000000, so an offline attempt never counts as
            // loaded and lastLoadedTime stays unchanged.
            return 268439824;
        }
    }

    /**
     * This method tries to read from cache.
     *
     * @param context an Android Context to be used for general application data
     * @return a result code indicating the result state of the loading
     */
    protected abstract int readCache(Context context);

    /**
     * Tries to download remotely
     * @param context an Android Context to be used for general application data
     * @param callback the result callback
     * @return a result code indicating the result state of the download
     */
    protected abstract int fetch(Context context, ResultCallback callback);

    @Override
    public final boolean read(Context context) {
        // Returns true without reading the file, so the inherited isDirty always returns true for
        // these items.
        return true;
    }

    @Override
    public final int getAttempts() {
        return attempts;
    }

    @Override
    public final void incrementAttempts() {
        attempts++;
    }
}
