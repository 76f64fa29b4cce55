/*
 * Feed loader built with neither a parser nor a downloader.
 */
package com.cyvotia.app203950.feed.loader;

public final class DefaultFeedLoader extends AbstractFeedLoader {
    protected DefaultFeedLoader() {
        super(null, null);
    }
}
