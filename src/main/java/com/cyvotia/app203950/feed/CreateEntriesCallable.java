/*
 * Inserts a batch of entities and links each one to the store's feed, inside the transaction that
 * FeedEntryStore.insert runs it in. The store supplies the feed and both DAOs, and call returns
 * how many entities had both their rows created.
 */
package com.cyvotia.app203950.feed;

import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.Callable;

final class CreateEntriesCallable implements Callable {

    final FeedEntryStore store;
    final Collection entities;

    CreateEntriesCallable(FeedEntryStore store, Collection list) {
        this.store = store;
        this.entities = list;
    }

    /** {@inheritDoc} */
    @Override
    public final Object call() throws SQLException {
        int count = 0;


        Calendar now = Calendar.getInstance();

        for (Iterator i = entities.iterator(); i.hasNext();) {
            // Each entity gets a creation time one second later than the one before it. A batch of
            // three started at time T is stamped T+1s, T+2s and T+3s, so the dates are distinct
            // and follow the order of the collection.
            now.add(Calendar.SECOND, 1);
            Entity entity = (Entity) i.next();
            entity.setDateCreated(now.getTime());
            int valid = store.entityDao.create(entity) == 1 ? 1: 0;
            FeedEntity fe = new FeedEntity();
            fe.setFeed(store.feed);
            fe.setEntity(entity);
            // The link row is created even when the entity insert did not report exactly one row.
            // valid stays 1 only if both creates returned 1.
            valid &= store.feedEntityDao.create(fe) == 1 ? 1: 0;
            if (valid != 0) {
                count++;
            }
        }
        return count;
    }

}
