/*
 * Builds a cache path under the external storage root as Android/data/<package>/cache/ and creates
 * it when needed. It uses the parent class's directory when storage is unmounted or creation
 * fails.
 */
package com.cyvotia.app347272.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.StorageUtils;

import java.io.File;

public class SdCardCacheDir extends DefaultCacheDir
{
    /**
     * Cached result, shared with subclasses; once it is non-null, getCacheDir returns it without
     * checking storage again.
     */
    protected File cacheDir = null;
    
    @Override
    public File getCacheDir(Context context)
    {
        if (cacheDir == null)
        {
            if (StorageUtils.isExternalStorageMounted())
            {
                cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/"
                                    + context.getPackageName() + "/cache/");
                if (!cacheDir.exists() && !cacheDir.mkdirs())
                {
                    StatsModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                    cacheDir = super.getCacheDir(context);
                }
            } else
            {
                cacheDir = super.getCacheDir(context);
            }
        }
        return cacheDir;
    }

}
