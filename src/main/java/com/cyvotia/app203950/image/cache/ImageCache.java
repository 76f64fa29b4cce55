/*
 * Sets up a queued cache for remote images whose capacities, lifetime and reap cycle come from app
 * properties, and which carries the bitmap decoder its entries use. Each entry passing through
 * load gets this cache as its owner, so the entry can later reach getDecoder when it must fetch
 * the image.
 */
package com.cyvotia.app203950.image.cache;

import android.content.Context;

import com.cyvotia.app203950.cache.CacheRequest;
import com.cyvotia.app203950.cache.loader.QueuedCache;
import com.cyvotia.app203950.image.decode.BitmapDecoder;
import com.cyvotia.app203950.settings.AppProperties;
import com.cyvotia.app203950.util.StorageUtil;

public final class ImageCache extends QueuedCache {
    private BitmapDecoder decoder;

    public ImageCache(Context context) {
        // The initial and maximum capacities are read once here, with defaults of 1 and 200.
        super(context, AppProperties.getInstance().getInt("image.cache.initialCapacity", 1), AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
    }

    @Override
    public final void initialize(Context context) {
        super.initialize(context);
        setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 600000L));
        // Both branches default to 5242880 bytes (5 × 1024 × 1024), so the result only differs
        // when one of the two properties is set.
        if (StorageUtil.isExternalStorageMounted()) {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 60000L));
    }

    @Override
    public final boolean load(Comparable key, CacheRequest request) {
        String url = (String) key;
        ImageCacheRef ref = (ImageCacheRef) request;
        // Owner is set before queuing because loadFromProvider dereferences it to find the
        // decoder.
        ref.setOwner(this);
        return super.load(url, ref);
    }

    public final BitmapDecoder getDecoder() {
        return this.decoder;
    }

    public final void setDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }
}
