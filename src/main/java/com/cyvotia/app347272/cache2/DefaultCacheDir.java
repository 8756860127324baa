/*
 * CacheDirProvider that returns the context's internal cache directory, with no checks of its own.
 */
package com.cyvotia.app347272.cache2;

import android.content.Context;

import java.io.File;

/**
 * The application's internal cache directory; the fallback of the external providers.
 */
public class DefaultCacheDir implements CacheDirProvider
{

    @Override
    public File getCacheDir(Context context)
    {
        return context.getCacheDir();
    }

}
