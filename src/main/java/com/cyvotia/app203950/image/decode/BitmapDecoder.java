/*
 * Decodes a downloaded stream into a bitmap for an image cache entry and records the outcome as
 * flags on a BitmapResult, which createResult supplies and loadFromProvider reads.
 */
package com.cyvotia.app203950.image.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app203950.download.Downloader;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.m.Fetcher;
import com.cyvotia.app203950.m.FlagHolder;
import com.cyvotia.app203950.m.StringSupplier;
import com.cyvotia.app203950.image.cache.ImageCacheRef;
import com.cyvotia.app203950.io.SkipFullyInputStream;

import java.io.InputStream;

public final class BitmapDecoder extends Fetcher {
    public BitmapDecoder(Downloader downloader) {
        super(downloader);
    }

    @Override
    public final void parse(FlagHolder result, StringSupplier key, InputStream stream) {
        BitmapResult bitmapResult = (BitmapResult) result;
        // The lowercase URL is matched, so both "a.JPG" and "a.jpg" take the wrapped path, but
        // "a.jpeg" does not.
        String urlAsString = ((ImageCacheRef) key).get().toLowerCase();
        try {
            Bitmap bitmap;
            if (urlAsString.endsWith("jpg")) {
                // The wrapper makes each skip call keep going until the requested count is skipped
                // or the stream stops moving.
                bitmap = BitmapFactory.decodeStream(new SkipFullyInputStream(stream));
            } else {
                bitmap = BitmapFactory.decodeStream(stream);
            }
            if (bitmap != null) {
                bitmapResult.setBitmap(bitmap);
                bitmapResult.setFlags(16777217);
            } else {
                // A null bitmap from decodeStream gives the same flag that loadFromFile uses when
                // no image exists.
                bitmapResult.setFlags(268435457);
            }
        } catch (OutOfMemoryError error) {
            ErrorReporter.reportException(error);
            // Running out of memory during a decode is reported and turned into a flag instead of
            // being thrown.
            bitmapResult.setFlags(268435472);
        }
    }

    @Override
    public final FlagHolder createResult() {
        return new BitmapResult();
    }
}
