package com.cyvotia.app347272.cache.store;

import android.content.Context;

import com.cyvotia.app347272.cache.CacheStore;
import com.cyvotia.app347272.cache.Cacheable;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Concrete implementers should implement {@link #resolveFile(android.content.Context)}
 * to allow the {@link #load(android.content.Context, com.cyvotia.app347272.cache.CacheStore)} and
 * {@link #save(android.content.Context, com.cyvotia.app347272.cache.CacheStore)} to know where to read/write to.  This structure
 * is useful because this technique allows for external or internal storage selection.
 */
public abstract class CacheFileStore {
    /**
     * Applies to both load and save, so a file must be read with the same setting it was written
     * with.
     */
    private boolean gzipEnabled = true;
    /**
     * All three separators are outside the Base64 alphabet, so splitting the encoded tokens on
     * them is unambiguous.
     */
    private final String entrySeparator = "|";
    private final String keyValueSeparator = ":";
    private final String valueSeparator = ",";
    private String fileName;

    public CacheFileStore(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Format: one gzipped line per item, Base64(class name) | Base64(key):Base64(value) pairs
     * joined by commas. The store is emptied first, so a missing or empty file leaves it empty,
     * and items read before a failure stay in it.
     */
    public final void load(Context context, CacheStore cacheStore) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        // clear the cache first
        cacheStore.removeAll();
        // build the full file name plus path
        String fullPathFile = resolveFile(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        // open the file
        File f = new File(fullPathFile);

        // if the file exists, proceed
        if (f.exists() && f.length() > 0) {
            // make sure to clean up..
            boolean deleteFile = false;
            InputStream is = null;
            try {
                is = new FileInputStream(f);
                if (gzipEnabled) is = new GZIPInputStream(is);

                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = br.readLine();

                Map values = new HashMap();

                // Reading stops at the first blank line, even if more data follows.
                while (line != null && line.trim().length() > 0) {
                    values.clear();

                    // contains the class name and <key,value>[...]
                    String[] classAndPairs = line.split("\\" + entrySeparator);// [0] class name, [1] <key,value>[...]

                    // create the object..
                    Persistable persistable = (Persistable) Class.forName(new String(Base64.decode(classAndPairs[0]))).newInstance();

                    // split the <key,value>[..]  [0]<key,value>, [1]<key,value>
                    String[] kvPairs = classAndPairs.length > 1 ? classAndPairs[1].split("\\" + valueSeparator) : new String[0];
                    if (kvPairs.length > 0) {

                        for (int i = 0; i < kvPairs.length; i++) {
                            // split this into key and value [0] key, [1] value; a value written empty (or null) reads as "".
                            String[] kvPair = kvPairs[i].split("\\" + keyValueSeparator, -1);

                            // get the values
                            values.put(new String(Base64.decode(kvPair[0])), new String(Base64.decode(kvPair[1])));
                        }

                        // commit the values to the persistable
                        persistable.fromMap(values);
                    }

                    // The key is taken only after fromMap, so it reflects the restored fields.
                    cacheStore.store(((Cacheable) persistable).getKey(), (Cacheable) persistable);

                    // read next line
                    line = br.readLine();
                }
            } catch (Exception e) {
                // map an error; perhaps file is corrupt.  Delete file.
                deleteFile = true;
                // The exception is rethrown after marking; finally closes the stream before
                // deleting the file.
                throw e;
            } finally {
                if (is != null) is.close();
                if (deleteFile) {
                    StatsModule.getLogger().error("Possible cache file corruption, purging cache");
                    f.delete();
                }
            }
        }
    }

    /**
     * Synchronized so saves on the same instance never interleave writes to the same file; load
     * takes no lock.
     */
    public final synchronized void save(Context context, CacheStore cacheStore) throws IOException {
        Set<Comparable> keys = cacheStore.getKeys();
        String fullPathFile = resolveFile(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        String fullPathFileTmp = fullPathFile + "_tmp";

        File currentFile = null;
        File tmpFile = null;
        OutputStream os = null;

        try {
            currentFile = new File(fullPathFile);

            // The current file becomes the temp backup; an old temp file is deleted first.
            if (currentFile.exists()) {
                tmpFile = new File(fullPathFileTmp);

                // delete and rename just in case it fails.
                if (tmpFile.exists()) {
                    if (!tmpFile.delete()) {
                        throw new IOException("Could not delete temp file [" + fullPathFileTmp + "]");
                    }
                }

                if (!currentFile.renameTo(tmpFile)) {
                    throw new IOException("Could not rename store file [" + fullPathFile + "] to temp file [" + fullPathFileTmp + "]");
                }
            }

            // Creates the file anew; the previous contents are kept in the temp backup.
            os = new FileOutputStream(currentFile);
            if (gzipEnabled) os = new GZIPOutputStream(os);

            StringBuilder builder = new StringBuilder();

            for (Comparable item : keys) {

                Persistable persistable = (Persistable) cacheStore.get(item);

                if (persistable != null && persistable instanceof Persistable) {
                    Map values = persistable.toMap();
                    Set vals = values.keySet();

                    // write the class name
                    builder.append(Base64.encode(persistable.getClass().getName().getBytes()));
                    builder.append(entrySeparator);

                    // write the <key,value> pairs
                    int ix = 0;
                    Iterator iterator = vals.iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // Puts a comma before every pair except the first.
                        if (ix > 0) {
                            builder.append(valueSeparator);
                        }

                        String value = (String) values.get(key);

                        builder.append(Base64.encode(key.getBytes()));
                        builder.append(keyValueSeparator);

                        // A null value writes the key and colon with nothing after them.
                        if (value != null) {
                            builder.append(Base64.encode(value.getBytes()));
                        }

                        ix++;
                    }

                    // write to file
                    os.write(builder.toString().getBytes());
                    // readLine on load accepts any of the usual line endings.
                    os.write(System.getProperty("line.separator").getBytes());
                }

                // clear the buffer for the next item
                builder.delete(0, builder.length());
            }

            os.flush();
        } catch (IOException e) {
            // Once the backup is made (the main file is gone or was reopened), it replaces the
            // partly written main file.
            if (tmpFile != null && currentFile != null) {
                if (tmpFile.exists() && (os != null || !currentFile.exists())) {
                    currentFile.delete();
                    tmpFile.renameTo(currentFile);
                }
            }
            throw e;
        } finally {
            if (os != null) os.close();

            // The temp file is removed in every outcome, so only the main file remains.
            if (tmpFile != null && tmpFile.exists()) {
                tmpFile.delete();
            }
        }
    }

    /**
     * resolve the file reference for loading and saving
     * @param context an Android context for path determination
     * @return a File instance representing the actual file
     */
    public abstract File resolveFile(Context context);
}
