package com.cyvotia.app347272.cache.store;

import android.content.Context;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.cache.Cacheable;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.error.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An object to be persist the file structure.  Use {@link #getFile(android.content.Context)} to access it's underlying
 * file reference.
 */
public abstract class AndroidCachePersistable extends FilePersistable implements Cacheable {
    private File file;

    /**
     * Gets the file reference assigned to this object.
     *
     * @param context The android context for internal file access
     * @return a File representing the file for this object
     */
    public final File getFile(Context context) {
        // The path is fixed on first use; later changes to the storage location are not picked up
        // by this object.
        if (file == null) {
            File f = new File(AppComponentManager.getInstance().getSdkCompatModule().getCacheDirProvider().getCacheDir(context).getAbsolutePath());
            file = new File(f.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }

        return file;
    }
    
    @Override
    public final long getSizeInBytes (Context context) {
        File f = getFile(context);
        if (f != null && f.exists()) {
            // Returns the file length in bytes, or 0 when the file is missing.
            return f.length();
        } else {
            return 0;
        }
    }
    
    @Override
    public boolean onRemove(Context context, boolean purge) {
        // Only a purging call deletes the backing file and returns the delete result; every
        // other case returns true.
        if (purge) {
            File f = getFile(context);
            if (f != null && f.exists()) {
                StatsModule.getLogger().debug("Deleting file " + f.getAbsolutePath() + " in onRemove()");
                return f.delete();
            }
        }
        return true;
    }

    @Override
    public boolean isValid(Context context) {
        boolean result;
        try {
            // write's return value is passed through unchanged; any exception is reported and
            // becomes false.
            result = write(context);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            result = false;
        }
        return result;
    }

    @Override
    public final boolean isDirty(Context context) {
        boolean result;
        try {
            // Exceptions from read are reported and turned into false, so callers never see them.
            result = read(context);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
            result = false;
        }
        return result;
    }

    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // FileOutputStream creates the file or truncates an existing one.
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        return new FileInputStream(getFile(context));
    }

    public abstract String getFileName();
}
