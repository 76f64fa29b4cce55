/*
 * Builds a Feed from SAX events. startElement opens an Entity on each item or entry and reads the
 * values carried in attributes: links, enclosures, and media thumbnails and images. characters
 * buffers text, and endElement assigns that text to the open entity by element name and namespace.
 * The entity field is the shared state: while it is null, only the feed title is taken. When an
 * item ends, the entity gets its fallbacks and is appended to the list the Feed already holds.
 */
package com.cyvotia.app203950.feed.parser;

import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.util.DateParser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler filling a Feed with one Entity per RSS item or Atom entry. Plain (RSS) and Atom
 * elements are told apart from the media, geo, georss, dc and content extensions by namespace.
 */
final class FeedHandler extends DefaultHandler {
    /**
     * Atom elements count as plain, like RSS elements with no namespace, so both formats share the
     * name checks below.
     */
    private static final String ATOM = "http://www.w3.org/2005/Atom";
    private static final String MEDIA = "http://search.yahoo.com/mrss/";
    private static final String GEO = "http://www.w3.org/2003/01/geo/wgs84_pos#";
    private static final String GEORSS = "http://www.georss.org/georss";
    private static final String DC = "http://purl.org/dc/elements/1.1/";
    private static final String CONTENT = "http://purl.org/rss/1.0/modules/content/";

    private final Feed feed;
    private final List entries = new ArrayList();
    /**
     * Both start and end tags clear this, so for an element with children it holds only the text
     * after the last child.
     */
    private final StringBuilder text = new StringBuilder();
    private Entity entity;
    /** Atom content or content:encoded, the summary when there is no description/summary */
    private String content;
    /**
     * Reset for each item; it is used only as the url when no link was seen.
     */
    private String guid;

    FeedHandler(Feed feed) {
        this.feed = feed;
        // The list is handed to the feed up front, so each entry appears in it as soon as its item
        // closes.
        feed.setEntries(entries);
    }

    final Feed getFeed() {
        return feed;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
        boolean plain = uri.length() == 0 || ATOM.equals(uri);
        if (plain && ("item".equals(localName) || "entry".equals(localName))) {
            entity = new Entity();
            content = null;
            guid = null;
        } else if (entity == null) {
            return;
        } else if (plain && "link".equals(localName) && attributes.getValue("href") != null) {
            // Atom: the alternate link is the entry's url, an enclosure link carries its media
            String rel = attributes.getValue("rel");
            // A link without rel counts as alternate, and the first such href wins. An Atom link
            // element has no text, so endElement leaves this url alone.
            if (rel == null || "alternate".equals(rel)) {
                if (entity.getUrl() == null) {
                    entity.setUrl(attributes.getValue("href"));
                }
            } else if ("enclosure".equals(rel)) {
                enclosure(attributes.getValue("href"), attributes.getValue("type"));
            }
        } else if (plain && "enclosure".equals(localName)) {
            enclosure(attributes.getValue("url"), attributes.getValue("type"));
        } else if (MEDIA.equals(uri) && "thumbnail".equals(localName)) {
            if (entity.getThumbnailUrl() == null) {
                entity.setThumbnailUrl(attributes.getValue("url"));
            }
        } else if (MEDIA.equals(uri) && "content".equals(localName)) {
            String type = attributes.getValue("type");
            // For example, medium="image" or type "image/jpeg" qualifies; only the first
            // qualifying media:content is kept.
            if (entity.getImageUrl() == null && ("image".equals(attributes.getValue("medium")) || (type != null && type.startsWith("image/")))) {
                entity.setImageUrl(attributes.getValue("url"));
            }
        }
    }

    private void enclosure(String url, String type) {
        // An enclosure without a type, or with a type that is neither audio nor video, is ignored.
        // A later enclosure of the same kind replaces the earlier url.
        if (type == null) {
            return;
        }
        if (type.startsWith("audio/")) {
            entity.setPlayableAudioUrl(url);
        } else if (type.startsWith("video/")) {
            entity.setPlayableVideoUrl(url);
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        text.setLength(0);
        boolean plain = uri.length() == 0 || ATOM.equals(uri);
        if (entity == null) {
            // channel or feed title; the first one, not that of an RSS channel image
            if (plain && "title".equals(localName) && feed.getTitle() == null) {
                feed.setTitle(value);
            }
        } else if (plain) {
            // These fallbacks only fill fields still null: the url from guid or id, the summary
            // from content, the image from the thumbnail.
            if ("item".equals(localName) || "entry".equals(localName)) {
                if (entity.getUrl() == null) {
                    entity.setUrl(guid);
                }
                if (entity.getSummary() == null) {
                    entity.setSummary(content);
                }
                if (entity.getImageUrl() == null) {
                    entity.setImageUrl(entity.getThumbnailUrl());
                }
                entries.add(entity);
                entity = null;
            } else if ("title".equals(localName)) {
                entity.setTitle(value);
            } else if ("link".equals(localName) && value.length() > 0) {
                entity.setUrl(value);
            } else if ("guid".equals(localName) || "id".equals(localName)) {
                guid = value;
            } else if ("description".equals(localName) || "summary".equals(localName)) {
                entity.setSummary(value);
            } else if ("content".equals(localName)) {
                content = value;
            } else if ("author".equals(localName) && value.length() > 0 && !ATOM.equals(uri)) {
                entity.setAuthorName(value);
            } else if ("name".equals(localName)) {
                // Atom author/name
                entity.setAuthorName(value);
            } else if ("pubDate".equals(localName) || "published".equals(localName)
                    || ("updated".equals(localName) && entity.getPubdate() == null)) {
                entity.setPubdate(DateParser.parseDate(value));
            }
        } else if (DC.equals(uri)) {
            // dc:creator and dc:date only fill fields still empty, so a plain author or pubDate
            // seen earlier wins.
            if ("creator".equals(localName) && entity.getAuthorName() == null) {
                entity.setAuthorName(value);
            } else if ("date".equals(localName) && entity.getPubdate() == null) {
                entity.setPubdate(DateParser.parseDate(value));
            }
        } else if (CONTENT.equals(uri) && "encoded".equals(localName)) {
            content = value;
        } else if (GEO.equals(uri)) {
            if ("lat".equals(localName)) {
                entity.setGeoPointLat(value);
            } else if ("long".equals(localName)) {
                entity.setGeoPointLong(value);
            }
        } else if (GEORSS.equals(uri) && "point".equals(localName)) {
            // "lat long"
            String[] point = value.split("\\s+");
            if (point.length == 2) {
                entity.setGeoPointLat(point[0]);
                entity.setGeoPointLong(point[1]);
            }
        }
    }
}
