/*
 * Saves an object's map as text lines of Base64 name, colon, Base64 value, and reads them back
 * through populate. Subclasses decide where the bytes go by supplying the two stream openers; both
 * methods close the stream they opened and let I/O errors propagate.
 */
package com.cyvotia.app203950.cache.store;

import android.content.Context;

import com.cyvotia.app203950.util.Base64Codec;
import com.cyvotia.app203950.util.StreamReader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable {

    public boolean load(Context context) throws IOException {
        boolean result = true;
        InputStream in = null;
        try {
            in = openInputStream(context);
            // A null stream means there is nothing to read, and populate is not called.
            if (in == null) {
                return false;
            }
            Map data = new HashMap();
            String[] lines = StreamReader.readLines(in, "UTF-8");
            for (int i = 0; i < lines.length; i++) {
                // Base64 output contains no colon, so the first colon splits name from value; a
                // line without one throws ArrayIndexOutOfBoundsException.
                String[] s = lines[i].split(":");
                data.put(Base64Codec.decodeString(s[0]), Base64Codec.decodeString(s[1]));
            }
            populate(data);
        } finally {
            if (in != null) in.close();
        }
        return result;
    }

    public boolean save(Context context) throws IOException {
        boolean result = false;
        OutputStream os = null;
        try {
            os = openOutputStream(context);
            Map data = toMap();
            Set set = data.keySet();
            Iterator iter = set.iterator();
            while (iter.hasNext()) {
                String name = (String) iter.next();
                String val = (String) data.get(name);
                // Entries with null values are left out, so load will not see those keys.
                if (val != null) {
                    os.write(Base64Codec.encodeBytes(name.getBytes()));
                    os.write(":".getBytes());
                    os.write(Base64Codec.encodeBytes(val.getBytes()));
                    os.write("\n".getBytes());
                }
            }
            // Returns true only when every entry was written and flushed; otherwise the exception
            // propagates.
            os.flush();
            result = true;
        } finally {
            if (os != null) os.close();
        }
        return result;
    }

    protected abstract OutputStream openOutputStream(Context context) throws FileNotFoundException;

    protected abstract InputStream openInputStream(Context context) throws FileNotFoundException;
}
