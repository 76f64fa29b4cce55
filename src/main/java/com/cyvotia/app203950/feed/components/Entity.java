/*
 * Maps one feed entry onto a row of the Entity table through ORMLite annotations, one column per
 * annotated field. FeedHandler fills it while parsing, and WebViewActivity reads the getters to
 * choose which links to show. The url is both the primary key and the value getIdentifier returns,
 * so two entries with the same url are the same row.
 */
package com.cyvotia.app203950.feed.components;

import com.cyvotia.app203950.feedcache.Identifiable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One feed entry, keyed by its url (the link of the item). FeedEntity.entity_id holds that url.
 */
@DatabaseTable(tableName = "Entity")
public class Entity implements Identifiable {

    /**
     * The caller supplies this key; the database does not generate it. FeedHandler sets it from
     * the item's link, or from its guid or id when no link was seen.
     */
    @DatabaseField(id = true)
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private String summary;

    @DatabaseField
    private String authorName;

    /**
     * Parsed by DateParser from pubDate, published, updated or dc:date; it stays null when the
     * item has none of these.
     */
    @DatabaseField
    private Date pubdate;

    @DatabaseField
    private Date dateCreated;

    @DatabaseField
    private Date dateModified;

    /** 1 marks an entry gone from its feed (MarkDeletedCallable); 0 otherwise */
    @DatabaseField
    private int status;

    /**
     * When no image-typed media:content was seen, FeedHandler copies the thumbnail url in here at
     * the item's end.
     */
    @DatabaseField
    private String imageUrl;

    @DatabaseField
    private String thumbnailUrl;

    /**
     * Set from an enclosure whose type starts with audio/. WebViewActivity shows the play-audio
     * link, and binds the audio player, only when this is not blank.
     */
    @DatabaseField
    private String playableAudioUrl;

    @DatabaseField
    private String playableVideoUrl;

    /**
     * Kept as the feed's text, not as a number. A georss:point fills both coordinates from its two
     * parts, and WebViewActivity offers the map link on the latitude alone.
     */
    @DatabaseField
    private String geoPointLat;

    @DatabaseField
    private String geoPointLong;

    public Entity() {}

    /** {@inheritDoc} */
    @Override
    public final Object getIdentifier() {
        return this.url;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final String getAuthorName() {
        return this.authorName;
    }

    public final void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public final Date getPubdate() {
        return this.pubdate;
    }

    public final void setPubdate(Date pubdate) {
        this.pubdate = pubdate;
    }

    public final void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    public final void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public final String getPlayableAudioUrl() {
        return this.playableAudioUrl;
    }

    public final void setPlayableAudioUrl(String playableAudioUrl) {
        this.playableAudioUrl = playableAudioUrl;
    }

    public final String getPlayableVideoUrl() {
        return this.playableVideoUrl;
    }

    public final void setPlayableVideoUrl(String playableVideoUrl) {
        this.playableVideoUrl = playableVideoUrl;
    }

    public final String getGeoPointLat() {
        return this.geoPointLat;
    }

    public final void setGeoPointLat(String geoPointLat) {
        this.geoPointLat = geoPointLat;
    }

    public final String getGeoPointLong() {
        return this.geoPointLong;
    }

    public final void setGeoPointLong(String geoPointLong) {
        this.geoPointLong = geoPointLong;
    }
}
