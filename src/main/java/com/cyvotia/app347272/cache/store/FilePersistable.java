/*
 * Turns an object's toMap() entries into lines of Base64 key, colon and Base64 value, and rebuilds
 * the object from such lines through fromMap(); subclasses choose where the bytes live by
 * supplying openOutput and openInput.
 */
package com.cyvotia.app347272.cache.store;

import android.content.Context;

import com.cyvotia.app347272.util.Base64;
import com.cyvotia.app347272.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This is a base class for any {@link Persistable} objects
 * for file based stores.
 */
public abstract class FilePersistable extends AbstractPersistable {
    public boolean read(Context context) throws IOException {
        InputStream is = null;
        try {
            is = openInput(context);

            // A subclass may return no stream; then nothing is read, fromMap is not called and the
            // result is false.
            if (is == null) {
                return false;
            }
            Map map = new HashMap();
            for (String s : StreamUtils.readLines(is, "UTF-8")) {
                // kv[0] holds the encoded key and kv[1] the encoded value, in the layout write()
                // produces.
                String[] kv = s.split(":");
                map.put(Base64.decodeToString(kv[0]), Base64.decodeToString(kv[1]));
            }
            fromMap(map);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        return true;
    }

    public boolean write(Context context) throws IOException {
        OutputStream os = null;
        try {
            os = openOutput(context);
            Map map = toMap();
            Set<String> keys = map.keySet();

            for (String k : keys) {
                String value = (String) map.get(k);

                // Entries with a null value are left out, so after read() such a key is missing
                // from the map rather than mapped to null.
                if (value != null) {
                    os.write(Base64.encodeToBytes(k.getBytes()));
                    os.write(":".getBytes());
                    os.write(Base64.encodeToBytes(value.getBytes()));
                    os.write("\n".getBytes());
                }
            }
            os.flush();
        } finally {
            if (os != null) {
                os.close();
            }
        }
        // Stream failures surface as IOException, so reaching here means every non-null entry was
        // written.
        return true;
    }

    protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;

    protected abstract InputStream openInput(Context context) throws FileNotFoundException;
}
