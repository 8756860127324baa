/*
 * Chooses the cache directory from the context's external cache location and creates it when it is
 * absent. It defers to the inherited SD-card lookup when storage is not mounted or the context
 * returns null. The chosen directory is kept in the inherited cacheDir field, so only the first
 * call does any work.
 */
package com.cyvotia.app347272.cache2;

import android.content.Context;

import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.StorageUtils;

import java.io.File;

public final class ExternalCacheDir extends SdCardCacheDir
{

    @Override
    public final File getCacheDir(Context context)
    {
        if (cacheDir == null)
        {
            if (StorageUtils.isExternalStorageMounted())
            {
                cacheDir = context.getExternalCacheDir();
                if (cacheDir != null && !cacheDir.exists())
                {
                    if (!cacheDir.mkdirs())
                    {
                        StatsModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
                        cacheDir = super.getCacheDir(context);
                    }

                }
                else if (cacheDir == null)
                {
                    cacheDir = super.getCacheDir(context);
                }

            }else
            {
                cacheDir = super.getCacheDir(context);
            }
        }
        return cacheDir;
    }

}
