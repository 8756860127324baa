/*
 * Keeps a FilePersistable in the application's private internal files under one fixed name: reads
 * and writes go through Context.openFileInput and openFileOutput, and getFile builds the path of
 * that same file under getFilesDir().
 */
package com.cyvotia.app347272.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Persistable which is stored in the application's internal storage under the given file name.
 */
public abstract class InternalStoragePersistable extends FilePersistable {
    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;    
    }
    
    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // MODE_PRIVATE replaces the file's earlier contents on each write instead of appending to
        // them.
        return context.openFileOutput(fileName, Context.MODE_PRIVATE);    
    }
    
    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        return context.openFileInput(fileName);    
    }

    public final File getFile(Context context) {
        return new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
    }
}
