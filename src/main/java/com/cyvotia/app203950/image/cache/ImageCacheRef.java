/*
 * Holds one cached remote image: the full image and a scaled thumbnail are kept as files, and only
 * the thumbnail stays in memory. On a load, loadFromFile tries the files first, and
 * loadFromProvider fetches through the owner's decoder, writes both files and recycles the full
 * bitmap. The thumbnail backs isCached, save and getDrawable, and onRemove recycles it and can
 * delete the thumbnail file.
 */
package com.cyvotia.app203950.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.cache.remote.RemoteCachePersistable;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.image.decode.BitmapResult;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.ui.SafeBitmapDrawable;
import com.cyvotia.app203950.util.BitmapUtil;
import com.cyvotia.app203950.util.Point;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {
    private Bitmap thumbnail;
    private SafeBitmapDrawable drawable;
    /**
     * The default of 100 is replaced by the factory with property values; both feed scaleBitmap.
     */
    private int thumbWidth = 100;
    private int thumbHeight = 100;
    /**
     * Width and height of the last full bitmap seen, refreshed by updateSize on each disk or
     * provider load.
     */
    private Point size;
    private ImageCache owner;

    /**
     * Decodes the full-size file anew on every call without caching it; returns null when the file
     * is missing or decoding fails.
     */
    public final SafeBitmapDrawable loadDrawable(Context context) {
        Bitmap bitmap = loadFromDisk(context);
        if (bitmap != null) {
            return new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), bitmap);
        }
        return null;
    }

    public final SafeBitmapDrawable getDrawable() {
        // Built once from the thumbnail and reused; stays null until a thumbnail exists, and onRemove
        // clears it.
        if (this.drawable == null && this.thumbnail != null) {
            this.drawable = new SafeBitmapDrawable(SystemManager.getInstance().getDisplay().getResources(), this.thumbnail);
        }
        return this.drawable;
    }

    /**
     * IOException and OutOfMemoryError are reported and swallowed, so the caller just sees null.
     */
    private Bitmap loadFromDisk(Context context) {
        Bitmap bitmap = null;
        File file = getFile(context);
        if (file.exists()) {
            try {
                ManagerModule.getManager().info("Loading image from disk");
                bitmap = BitmapUtil.decodeFile(file);
                updateSize(bitmap);
            } catch (IOException e) {
                ErrorReporter.reportException(e);
            } catch (OutOfMemoryError e2) {
                ErrorReporter.reportException(e2);
            }
        }
        return bitmap;
    }

    @Override
    public final synchronized boolean onRemove(Context context, boolean deleteFiles) {
        // The thumbnail is recycled, and the drawable wrapping it is dropped too.
        if (this.thumbnail != null) {
            this.thumbnail.recycle();
            this.thumbnail = null;
        }
        this.drawable = null;
        if (deleteFiles) {
            File tbf = thumbnailFile(context);
            if (tbf.exists()) {
                tbf.delete();
            }
        }
        return super.onRemove(context, deleteFiles);
    }

    @Override
    protected final int loadFromFile(Context context) {
        // Keeps this starting flag when a thumbnail is read or built; the other values mark no
        // image, an IO error and an out-of-memory error.
        int status = 16777233;
        File tbf = thumbnailFile(context);
        try {
            // The full image is decoded even if a thumbnail file exists; it is still recycled in
            // the finally block.
            Bitmap bitmap = loadFromDisk(context);
            try {
                if (tbf.exists()) {
                    this.thumbnail = BitmapUtil.decodeFile(tbf);
                } else if (bitmap == null) {
                    status = 268435457;
                } else {
                    // A thumbnail rebuilt from the full file is written back so the next load can
                    // read it directly.
                    this.thumbnail = BitmapUtil.scaleBitmap(bitmap, this.thumbWidth, this.thumbHeight);
                    saveThumbnail(context);
                }
            } finally {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        } catch (IOException e) {
            status = 268435473;
            ErrorReporter.reportException(e);
        } catch (OutOfMemoryError e2) {
            status = 268435472;
            ErrorReporter.reportException(e2);
        }
        return status;
    }

    private File thumbnailFile(Context context) {
        // The thumbnail sits beside the full file, e.g. ".../img" pairs with ".../img_thumb".
        return new File(getFile(context).getAbsolutePath() + "_thumb");
    }

    @Override
    protected final int loadFromProvider(Context context, ResultListener callback) {
        // Returned unchanged when the owner has no decoder, so nothing is fetched.
        int status = 268435713;
        if (this.owner.getDecoder() != null) {
            ManagerModule.getManager().info("Loading image from provider");
            BitmapResult result = (BitmapResult) this.owner.getDecoder().fetch(this, callback);
            // The decoder's flags become the result unless saving hits an IOException.
            status = result.getFlags();
            if (result.getBitmap() != null) {
                Bitmap bitmap = null;
                try {
                    bitmap = result.getBitmap();
                    if (bitmap != null) {
                        updateSize(bitmap);
                        try {
                            saveBitmap(context, bitmap);
                            // The full bitmap is written first, then the scaled thumbnail; if
                            // saveBitmap throws, no thumbnail is made.
                            this.thumbnail = BitmapUtil.scaleBitmap(bitmap, this.thumbWidth, this.thumbHeight);
                            saveThumbnail(context);
                        } catch (IOException e) {
                            status = 268435473;
                            ErrorReporter.reportException(e);
                        }
                    }
                } finally {
                    if (bitmap != null) {
                        // Only the thumbnail is kept in memory; the full bitmap is recycled once
                        // both files are written.
                        bitmap.recycle();
                    }
                }
            }
        }
        return status;
    }

    /**
     * Returns false when there is no thumbnail. An existing thumbnail file is never overwritten,
     * so refreshing it needs onRemove with deleteFiles.
     */
    private boolean saveThumbnail(Context context) throws IOException {
        boolean success = true;
        if (this.thumbnail == null) {
            return false;
        }
        File tbf = thumbnailFile(context);
        if (!tbf.exists()) {
            OutputStream os = null;
            try {
                if (this.thumbnail == null) {
                    ManagerModule.getManager().error("Thumbnail is null, but CANNOT BE!");
                    success = false;
                } else {
                    os = new FileOutputStream(tbf);
                    this.thumbnail.compress(Bitmap.CompressFormat.PNG, 90, os);
                }
            } finally {
                if (os != null) {
                    os.close();
                }
            }
        }
        return success;
    }

    /**
     * Never overwrites an existing file and returns true in that case; false only when the file is
     * missing and bitmap is null.
     */
    private boolean saveBitmap(Context context, Bitmap bitmap) throws IOException {
        boolean success = true;
        File file = getFile(context);
        if (!file.exists()) {
            if (bitmap != null) {
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
            } else {
                success = false;
            }
        }
        return success;
    }

    @Override
    public final boolean isCached() {
        // A recycled thumbnail counts as not cached, so it will be loaded again.
        return this.thumbnail != null && !this.thumbnail.isRecycled();
    }

    @Override
    public final synchronized boolean save(Context context) throws IOException {
        // Persisting writes only the thumbnail; the full image is written in loadFromProvider.
        return saveThumbnail(context);
    }

    protected final void setOwner(ImageCache owner) {
        this.owner = owner;
    }

    public final void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public final void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public final Point getSize() {
        // Returns a fresh Point until updateSize has seen a bitmap.
        if (this.size == null) {
            this.size = new Point();
        }
        return this.size;
    }

    private void updateSize(Bitmap bitmap) {
        if (bitmap != null) {
            if (this.size == null) {
                this.size = new Point();
            }
            this.size.width = bitmap.getWidth();
            this.size.height = bitmap.getHeight();
        }
    }
}
