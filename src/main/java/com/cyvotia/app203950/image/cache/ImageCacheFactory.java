/*
 * Builds a cache entry for a URL key, with thumbnail width and height from app properties (default
 * 100 each) and owned by the cache given at construction.
 */
package com.cyvotia.app203950.image.cache;

import com.cyvotia.app203950.cache.CacheRequest;
import com.cyvotia.app203950.cache.CacheRequestFactory;
import com.cyvotia.app203950.settings.AppProperties;

public final class ImageCacheFactory implements CacheRequestFactory {
    private ImageCache cache;

    @Override
    public final CacheRequest createRequest(Comparable key) {
        String url = (String) key;
        ImageCacheRef cr = new ImageCacheRef();
        cr.setUrl(url);
        cr.setThumbWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
        cr.setThumbHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
        // Setting the owner here means the entry can reach its decoder even before ImageCache.load
        // sets it again.
        cr.setOwner(this.cache);
        return cr;
    }

    public ImageCacheFactory(ImageCache cache) {
        this.cache = cache;
    }
}
