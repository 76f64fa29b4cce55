/*
 * Backs a persistable cache entry with one file in the platform cache directory named by
 * getFileName. The path is worked out on first use and reused, and the stream, size and removal
 * methods all go through it; isExpired and isCached wrap the inherited save and load, reporting
 * any exception and returning false.
 */
package com.cyvotia.app203950.cache.store;

import android.content.Context;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.cache.CacheRequest;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CacheRequest {

    private File file;

    public abstract String getFileName();

    public final File getFile(Context context) {
        // Once set, the path does not follow later changes to what getFileName returns.
        if (file == null) {
            file = new File(SystemManager.getInstance().getStorage().getPlatform().getCacheDir(context).getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }
        return file;
    }

    @Override
    public final long getSizeInBytes(Context context) {
        // A missing file counts as zero bytes.
        long result = 0;
        File f = getFile(context);
        if (f != null && f.exists()) {
            result = f.length();
        }
        return result;
    }

    @Override
    public boolean onRemove(Context context, boolean deleteFiles) {
        boolean result = true;
        // Without deleteFiles nothing is touched and true is returned. With it, false means the
        // existing file could not be deleted.
        if (deleteFiles) {
            // delete the file if it exists
            File toDelete = getFile(context);
            if (toDelete != null && toDelete.exists()) {
                ManagerModule.getManager().debug("Deleting file " + toDelete.getAbsolutePath() + " in onRemove()");
                result = toDelete.delete();
            }
        }
        return result;
    }

    @Override
    public final boolean isExpired(Context context) {
        // Returns the outcome of writing the map to the file; a thrown exception is reported and
        // gives false.
        boolean result = false;
        try {
            result = save(context);
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
        return result;
    }

    @Override
    public final boolean isCached(Context context) {
        // Returns the outcome of reading the file into this object; with the inherited load, a
        // missing file makes FileInputStream throw, which gives false here.
        boolean result = false;
        try {
            result = load(context);
        } catch (Exception e) {
            ErrorReporter.reportException(e);
        }
        return result;
    }

    @Override
    protected final OutputStream openOutputStream(Context context) throws FileNotFoundException {
        // FileOutputStream creates the file or truncates an existing one.
        return new FileOutputStream(getFile(context));
    }

    @Override
    protected final InputStream openInputStream(Context context) throws FileNotFoundException {
        return new FileInputStream(getFile(context));
    }
}
