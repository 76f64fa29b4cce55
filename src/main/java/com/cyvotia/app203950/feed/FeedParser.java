/*
 * Abstract contract for turning a feed's input stream into a Feed, given its URL.
 */
package com.cyvotia.app203950.feed;

import com.cyvotia.app203950.feed.components.Feed;

import java.io.InputStream;

public abstract class FeedParser {

    public abstract Feed parse(final String urlString, final InputStream in);

}
