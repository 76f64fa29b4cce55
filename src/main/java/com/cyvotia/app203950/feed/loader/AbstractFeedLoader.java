/*
 * Supplies the Fetcher hooks for feeds: createResult makes the FeedHolder that carries the result,
 * and parse fills it by running the stored FeedParser on the content stream. The parser is also
 * exposed so CacheFeedRef can parse cached files with it.
 */
package com.cyvotia.app203950.feed.loader;

import com.cyvotia.app203950.download.Downloader;
import com.cyvotia.app203950.feed.FeedParser;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.m.Fetcher;
import com.cyvotia.app203950.m.FlagHolder;
import com.cyvotia.app203950.m.StringSupplier;

import java.io.InputStream;

public abstract class AbstractFeedLoader extends Fetcher {
    private FeedParser parser;

    @Override
    public final void parse(FlagHolder result, StringSupplier uri, InputStream content) {
        FeedHolder holder = (FeedHolder) result;
        Feed f = parser.parse(uri.get(), content);
        holder.setFeed(f);
        // Flags are set only after parse returns, so a parse that throws leaves the holder
        // unfilled; this value matches the one loadFromProvider assigns for a non-empty feed.
        holder.setFlags(16777217);
    }

    @Override
    public final FlagHolder createResult() {
        return new FeedHolder();
    }

    public AbstractFeedLoader(FeedParser parser, Downloader downloader) {
        super(downloader);
        this.parser = parser;
    }

    public final FeedParser getParser() {
        return this.parser;
    }

}
