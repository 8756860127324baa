/*
 * Reports whether external storage is mounted for both reading and writing; read-only media give
 * false.
 */
package com.cyvotia.app347272.util;

import android.os.Environment;

public final class StorageUtils {
	
	public static final boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

}
