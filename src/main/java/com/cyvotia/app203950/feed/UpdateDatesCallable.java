/*
 * Rewrites the modification time of each given entity and returns how many updates changed exactly
 * one row. FeedEntryStore.update runs it inside one transaction.
 */
package com.cyvotia.app203950.feed;

import com.cyvotia.app203950.feed.components.Entity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class UpdateDatesCallable implements Callable {

    final Collection entities;

    final FeedEntryStore store;

    UpdateDatesCallable(FeedEntryStore store, Collection list) {
        this.store = store;
        entities = list;
    }

    /** {@inheritDoc} */
    @Override
    public final Object call() throws SQLException {
        int count = 0;


        Calendar now = Calendar.getInstance();

        for (Iterator i = entities.iterator(); i.hasNext();) {
            // Times step one second per entity from the start time, so the stored dates keep the
            // order in which the batch was passed.
            now.add(Calendar.SECOND, 1);
            Entity entity = (Entity) i.next();
            entity.setDateModified(now.getTime());
            if (store.entityDao.update(entity) == 1) {
                count++;
            }
        }
        return count;
    }

}
