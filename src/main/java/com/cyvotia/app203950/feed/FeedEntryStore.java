/*
 * Keeps the stored entries of one feed in step through the ListSynchronizer hooks. The two queries
 * return sets of entity URLs: one lists the entries already linked to the feed, the other lists
 * which of a given batch already exist. Each of the three write methods runs one callable in a
 * single database transaction and returns its count. The callables read this store's feed and DAO
 * fields directly. SQL failures are passed to ErrorReporter instead of being thrown; the write
 * methods then return 0 and the queries may return null.
 */
package com.cyvotia.app203950.feed;

import android.content.Context;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.Feed;
import com.cyvotia.app203950.feed.components.FeedEntity;
import com.cyvotia.app203950.feedcache.DatabaseManager;
import com.cyvotia.app203950.feedcache.ListSynchronizer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * Work with a particular feed
 */
public final class FeedEntryStore extends ListSynchronizer {

    /**
     * Empty query parameters array
     */
    private static final String[] NO_ARGS = new String[0];
    private OrmLiteSqliteOpenHelper helper;
    private TransactionManager transactions;

    /**
     * Package-visible so that the callables in this package can read them.
     */
    Feed feed;
    Dao entityDao;
    Dao feedEntityDao;


    public FeedEntryStore(Context context, Feed feed) throws SQLException {
        helper = DatabaseManager.getInstance().getHelper(context);
        entityDao = helper.getDao(Entity.class);
        feedEntityDao = helper.getDao(FeedEntity.class);
        this.feed = feed;
        transactions = new TransactionManager(helper.getConnectionSource());
    }

    /** {@inheritDoc} */
    @Override
    public final Collection getLocalItems() {
        GenericRawResults<String[]> rawResults = null;
        Set result = null;
        try {
            // Joins through FeedEntity so only entities linked to this feed are listed. The feed
            // id is bound as a parameter.
            rawResults = entityDao.queryRaw("SELECT E.url FROM Entity E " +
                    "INNER JOIN FeedEntity FE ON FE.entity_id = E.url " +
                    "INNER JOIN Feed F ON F.id = FE.feed_id " +
                    "WHERE F.id=?", String.valueOf(feed.getId()));
            // The set is created only after the query succeeds, so a failed query makes this
            // method return null rather than an empty set.
            result = new TreeSet();
            for (String[] s : rawResults.getResults()) {
                result.add(s[0]);
            }
        } catch (SQLException e) {
            ErrorReporter.reportException(e);
        } finally {
            if (null != rawResults) {
                try {
                    rawResults.close();
                } catch (SQLException e) {
                    ErrorReporter.reportException(e);
                }
            }
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public final Collection getExistingIdentifiers(Collection entities) {
        GenericRawResults<String[]> rawResults = null;
        Collection result = null;
        // Null or empty input skips the database and returns null.
        if (null != entities && entities.size() > 0) {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                int count = 0;
                for (Iterator i = entities.iterator(); i.hasNext(); ) {
                    // A null URL becomes the text null through String.valueOf, so it matches only
                    // a row whose url is that text.
                    Entity entity = (Entity) i.next();
                    if (count > 0) {
                        builder.append(",");
                    }
                    // quotes are doubled so a URL cannot break out of the SQL literal
                    builder.append("'").append(String.valueOf(entity.getUrl()).replace("'", "''")).append("'");
                    count++;
                }
                builder.append(")");
                // All values are written into the SQL text, so no bind arguments are passed.
                rawResults = entityDao.queryRaw(builder.toString(), NO_ARGS);
                result = new TreeSet();
                for (String[] s : rawResults.getResults()) {
                    result.add(s[0]);
                }
            } catch (SQLException e) {
                ErrorReporter.reportException(e);
            } finally {
                if (null != rawResults) {
                    try {
                        rawResults.close();
                    } catch (SQLException e) {
                        ErrorReporter.reportException(e);
                    }
                }
            }
        }
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public final int update(Collection list) {
        if (null != list) {
            try {
                // ORMLite rolls the transaction back if the callable throws. A failed batch leaves
                // no partial updates, and 0 is returned.
                return (Integer) transactions.callInTransaction(new UpdateDatesCallable(this, list));
            } catch (SQLException e) {
                ErrorReporter.reportException(e);
            }
        }
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public final int insert(Collection list) {
        if (null != list) {
            try {
                return (Integer) transactions.callInTransaction(new CreateEntriesCallable(this, list));
            } catch (SQLException e) {
                ErrorReporter.reportException(e);
            }
        }
        return 0;
    }

    /** {@inheritDoc} */
    @Override
    public final int delete(Collection entities) {
        if (null != entities) {
            try {
                // This takes URLs rather than Entity objects, because MarkDeletedCallable casts
                // each element to String.
                return (Integer) transactions.callInTransaction(new MarkDeletedCallable(this, entities));
            } catch (SQLException e) {
                ErrorReporter.reportException(e);
            }
        }
        return 0;
    }
}
