package com.cyvotia.app203950.feed.components;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;
import java.util.List;

/**
 * A feed row; its entries are loaded separately through FeedEntity links and are not a column.
 */
@DatabaseTable(tableName = "Feed")
public class Feed {

    @DatabaseField(generatedId = true)
    private Integer id;

    @DatabaseField
    private String url;

    @DatabaseField
    private String title;

    @DatabaseField
    private Date lastUpdated;

    private List entries;

    public Feed() {}

    public Feed(String url) {
        this.url = url;
    }

    public final Integer getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLastUpdated(Date lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public final List getEntries() {
        return this.entries;
    }

    public final void setEntries(List entries) {
        this.entries = entries;
    }

    /**
     * Returns the entry at position, or null when there is none there.
     */
    public final Entity get(int position) {
        return entries != null && position >= 0 && position < entries.size() ? (Entity) entries.get(position) : null;
    }

    /**
     * Returns the first entry whose url equals the given one, or null.
     */
    public final Entity findByUrl(String url) {
        if (entries != null) {
            for (Object o : entries) {
                Entity entity = (Entity) o;
                if (url.equals(entity.getUrl())) {
                    return entity;
                }
            }
        }
        return null;
    }
}
