package com.cyvotia.app203950.feed.components;

import com.j256.ormlite.field.DatabaseField;

/**
 * Class for storing which entries are in a feed.
 */
public class FeedEntity {

    /** the feed that this reference is for */
    @DatabaseField(columnName = "feed_id", foreign = true)
    private Feed feed;

    /** reference to the actual entity */
    @DatabaseField(columnName = "entity_id", foreign = true)
    private Entity entity;

    /**
     * This is used in the DB for "auto-id"
     */
    @DatabaseField(generatedId = true)
    private Integer id;

    /**
     * ORMLite needs a no-argument constructor to build rows read from the database.
     */
    public FeedEntity() {}

    /**
     * Links one feed to one entity; id stays null until ORMLite generates it on insert.
     */
    public FeedEntity(Feed feed, Entity entity) {
        this.feed = feed;
        this.entity = entity;
    }

    public final Feed getFeed() {
        return this.feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }

    public final Entity getEntity() {
        return this.entity;
    }

    public final void setEntity(Entity entity) {
        this.entity = entity;
    }

    public final Integer getId() {
        return this.id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

}
