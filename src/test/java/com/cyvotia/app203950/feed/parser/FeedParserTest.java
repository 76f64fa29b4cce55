/*
 * Tests FeedParser on inline RSS and Atom documents, running under the app's Robolectric runner
 * with a fixed feed URL. parse turns the string into bytes and returns the Feed, whose entities
 * are read by index. The RSS case covers enclosures sorted by type, geo coordinates, the media
 * thumbnail and the guid fallback. The Atom case covers an enclosure link next to the plain link
 * and the updated time. The malformed case expects the SAXException to come out of parse itself.
 */
package com.cyvotia.app203950.feed.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.Feed;

import java.io.ByteArrayInputStream;
import java.time.Instant;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.xml.sax.SAXException;

@RunWith(AppTestSupport.Runner.class)
public class FeedParserTest {
	private static Feed parse(String xml) {
		// getBytes without a charset uses the platform default; every input here is ASCII.
		return new FeedParser().parse("http://h/feed", new ByteArrayInputStream(xml.getBytes()));
	}

	@Test
	public void rssItemsBecomeEntitiesWithMediaAndGeo() {
		Feed feed = parse("<rss xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:geo=\"http://www.w3.org/2003/01/geo/wgs84_pos#\">"
				+ "<channel><title>News</title><item><title>One</title><link>http://h/1</link><description>First</description>"
				+ "<author>Ada</author><pubDate>Mon, 15 Dec 2025 09:00:00 GMT</pubDate><enclosure url=\"http://h/a\" type=\"audio/mpeg\"/>"
				+ "<enclosure url=\"http://h/v\" type=\"video/mp4\"/><geo:lat>53.5</geo:lat><geo:long>9.9</geo:long>"
				+ "<media:thumbnail url=\"http://h/t\"/></item><item><title>Two</title><guid>http://h/2</guid></item></channel></rss>");
		assertEquals("News", feed.getTitle());
		Entity one = feed.get(0);
		// Joining the fields with spaces checks nine values in one assertion. String.join writes a
		// null as "null", so a missing field is visible in the failure message.
		assertEquals("http://h/1 One First Ada http://h/a http://h/v 53.5 9.9 http://h/t", String.join(" ", one.getUrl(), one.getTitle(),
				one.getSummary(), one.getAuthorName(), one.getPlayableAudioUrl(), one.getPlayableVideoUrl(), one.getGeoPointLat(),
				one.getGeoPointLong(), one.getThumbnailUrl()));
		// The pubDate carries a GMT zone and is compared as an instant.
		assertEquals(Date.from(Instant.parse("2025-12-15T09:00:00Z")), one.getPubdate());
		// without a link the guid is the url
		assertEquals("http://h/2", feed.get(1).getUrl());
	}

	@Test
	public void atomEntriesBecomeEntities() {
		Feed feed = parse("<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>World</title><entry><title>Summit</title>"
				+ "<link rel=\"enclosure\" type=\"audio/mpeg\" href=\"http://h/a\"/><link href=\"http://h/s\"/><id>urn:s</id>"
				+ "<updated>2025-12-15T10:00:00.000Z</updated><author><name>Dana</name></author><summary>Plan</summary></entry></feed>");
		assertEquals("World", feed.getTitle());
		Entity summit = feed.get(0);
		// The enclosure link comes before the plain link, so the URL is chosen by rel rather than
		// by order. The id is not used while a link exists.
		assertEquals("http://h/s Summit Plan Dana http://h/a", String.join(" ", summit.getUrl(), summit.getTitle(),
				summit.getSummary(), summit.getAuthorName(), summit.getPlayableAudioUrl()));
		// The updated time, with milliseconds, serves as the entity's pubdate.
		assertEquals(Date.from(Instant.parse("2025-12-15T10:00:00Z")), summit.getPubdate());
	}

	@Test
	public void malformedXmlThrowsTheSaxException() {
		try {
			// The title element is closed by the item tag, which makes the document malformed.
			parse("<rss><channel><item><title>Broken</item></channel></rss>");
			fail();
		} catch (Exception e) {
			// Fetcher classifies this type as a bad feed
			assertTrue(e instanceof SAXException);
		}
	}
}
