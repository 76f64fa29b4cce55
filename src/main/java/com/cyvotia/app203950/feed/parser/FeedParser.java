package com.cyvotia.app203950.feed.parser;

import com.cyvotia.app203950.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

/**
 * Parses RSS 2.0 and Atom documents with the platform's SAX parser.
 */
public final class FeedParser extends com.cyvotia.app203950.feed.FeedParser {

    /**
     * Malformed XML ends in the SAXException itself (and a parser setup failure in
     * ParserConfigurationException), thrown undeclared: Fetcher and CacheFeedRef catch those types
     * and classify them as a bad feed.
     */
    @Override
    public final Feed parse(final String urlString, final InputStream in) {
        FeedHandler handler = new FeedHandler(new Feed(urlString));
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            factory.newSAXParser().parse(in, handler);
        } catch (Exception e) {
            throw FeedParser.<RuntimeException>rethrow(e);
        }
        return handler.getFeed();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Exception> T rethrow(Exception e) throws T {
        throw (T) e;
    }
}
