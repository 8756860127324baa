/*
 * Reads the config JSON from a named asset; finish only closes the stream, and the asset name is
 * kept for subclasses such as RemoteConfigLoader, which uses it as its cache file name.
 */
package com.cyvotia.app347272.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Default config loading logic that will read from the assets file
 */
public class AssetConfigLoader extends ConfigLoader {
    private String assetName;

    public AssetConfigLoader(String assetName) {
        this.assetName = assetName;
    }

    @Override
    public InputStream openStream(Context context) throws IOException {
        return context.getAssets().open(assetName);
    }

    @Override
    public void finish(Context context, InputStream is, JSONObject obj) throws IOException {
        // is is null when openStream threw before returning.
        if (is != null) {
            is.close();
        }
    }

    protected final String getAssetName() {
        return assetName;
    }
}
