package com.cyvotia.app347272.cache.store;

import android.content.Context;

import com.cyvotia.app347272.AppComponentManager;

import java.io.File;

/**
 * {@link CacheFileStore} which resolves its directory from the application's storage location.
 */
public final class ContextFileStore extends CacheFileStore {
    public ContextFileStore(String fileName) {
        super(fileName);
    }

    @Override
    public final File resolveFile(Context context) {
        // Returns the directory only; CacheFileStore appends the file name to it.
        return AppComponentManager.getInstance().getSdkCompatModule().getCacheDirProvider().getCacheDir(context);
    }
}
