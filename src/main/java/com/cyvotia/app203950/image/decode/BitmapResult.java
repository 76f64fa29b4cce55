/*
 * Result holder that adds the decoded bitmap, which stays null on failure, to the flags of its
 * base.
 */
package com.cyvotia.app203950.image.decode;

import android.graphics.Bitmap;

import com.cyvotia.app203950.m.BaseFlagHolder;

public final class BitmapResult extends BaseFlagHolder {
    private Bitmap bitmap;

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
