package com.cyvotia.app203950.feed.loader;

import com.cyvotia.app203950.download.Downloader;
import com.cyvotia.app203950.feed.FeedParser;

/**
 * Feed loader that keeps a reference to the {@link FeedParser}.
 */
public final class SimpleFeedLoader extends AbstractFeedLoader {
    /**
     * Ctor for creating a feed loader
     * @param parser parser to use for reading the feed
     * @param downloader content provider used to retrieve the actual content
     */
    public SimpleFeedLoader(FeedParser parser, Downloader downloader) {
        // Unlike DefaultFeedLoader, this passes a real parser, which CacheFeedRef.loadFromFile
        // needs to read cached files.
        super(parser, downloader);
    }
}
