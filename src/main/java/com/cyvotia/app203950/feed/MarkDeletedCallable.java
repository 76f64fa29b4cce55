/*
 * Soft-deletes entries by URL. Each entity found gets status 1 and a new modification time, and
 * the number of rows updated is returned. The rows stay in place for EntryTrimmer to purge later.
 * URLs with no stored entity are skipped and not counted.
 */
package com.cyvotia.app203950.feed;

import com.cyvotia.app203950.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class MarkDeletedCallable implements Callable {

    final FeedEntryStore store;

    final Collection entities;

    MarkDeletedCallable(FeedEntryStore store, Collection entities) {
        this.store = store;
        this.entities = entities;
    }

    @Override
    public final Object call() throws SQLException {
        int count = 0;
        for (Iterator i = entities.iterator(); i.hasNext();) {
            int valid = 0;
            String url = (String) i.next();
            Entity entity = (Entity) store.entityDao.queryForId(url);
            if (null != entity) {
                // Status 1 is the value EntryTrimmer selects when trimming.
                entity.setStatus(1);
                entity.setDateModified(new Date());
                // An entity is counted only when its update reports exactly one changed row.
                valid = store.entityDao.update(entity) == 1 ? 1: 0;
            }
            if (valid != 0) {
                count++;
            }
        }
        return count;
    }
}
