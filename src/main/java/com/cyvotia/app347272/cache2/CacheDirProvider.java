/*
 * Contract for supplying the directory a caller should use as its cache.
 */
package com.cyvotia.app347272.cache2;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider
{
    public File getCacheDir(Context context);

}
