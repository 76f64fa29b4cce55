/*
 * Deletes stored entries by URL when called, using the DAOs held by the owning EntryTrimmer, and
 * returns how many entity rows were removed.
 */
package com.cyvotia.app203950.feed;

import com.cyvotia.app203950.tracking.ManagerModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

final class EntryPurger implements Callable {
    private final Set urls;

    EntryPurger(final EntryTrimmer trimmer, final Set urls) {
        this.owner = trimmer;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int purged = 0;
        final Iterator iterator = urls.iterator();
        for (boolean hasNext = iterator.hasNext(); hasNext; hasNext = iterator.hasNext()) {
            String url = (String) iterator.next();
            ManagerModule.getManager().info("FeedEntryPurger purging entry " + url);
            // Link rows are deleted before the entity row, and their count is not added, so the
            // result counts only entity rows; an empty set returns 0.
            owner.feedEntityDao.delete((PreparedDelete) owner.feedEntityDao.deleteBuilder().where().eq("entity_id", url).prepare());
            purged += owner.entityDao.delete((PreparedDelete) owner.entityDao.deleteBuilder().where().eq("url", url).prepare());
        }
        return purged;
    }

    final EntryTrimmer owner;

}
