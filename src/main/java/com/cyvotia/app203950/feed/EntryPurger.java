package com.cyvotia.app203950.feed;

import com.cyvotia.app203950.tracking.ManagerModule;
import com.j256.ormlite.stmt.PreparedDelete;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes the link rows and entity rows for each given URL and returns only the number of entity
 * rows removed.
 */
final class EntryPurger implements Callable {
    private final Set urls;

    EntryPurger(final EntryTrimmer trimmer, final Set urls) {
        this.owner = trimmer;
        this.urls = urls;
    }

    @Override
    public final Object call() throws SQLException {
        int purged = 0;
        final Iterator entry = urls.iterator();
        for (boolean hasNext = entry.hasNext(); hasNext; hasNext = entry.hasNext()) {
            String s = (String) entry.next();
            ManagerModule.getManager().info("FeedEntryPurger purging entry " + s);
            // Link rows are matched on entity_id against the URL, the same value the entity rows
            // hold in url.
            owner.feedEntityDao.delete((PreparedDelete) owner.feedEntityDao.deleteBuilder().where().eq("entity_id", s).prepare());
            purged += owner.entityDao.delete((PreparedDelete) owner.entityDao.deleteBuilder().where().eq("url", s).prepare());
        }
        return purged;
    }

    final EntryTrimmer owner;

}
