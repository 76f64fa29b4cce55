/*
 * Purges entries with status 1 once there are more than a given number of them. trimDeletedEntries
 * reads their URLs and keeps the first maxCount rows the query returns. It hands the rest to
 * EntryPurger inside one transaction.
 */
package com.cyvotia.app203950.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app203950.feed.components.Entity;
import com.cyvotia.app203950.feed.components.FeedEntity;
import com.cyvotia.app203950.feedcache.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Delete old feed entries
 */
public final class EntryTrimmer {

    private OrmLiteSqliteOpenHelper helper;

    private TransactionManager transactions;

    /**
     * Left package-visible; EntryPurger is constructed with this trimmer.
     */
    Dao entityDao;
    Dao feedEntityDao;

    public EntryTrimmer(Context context) throws SQLException {
        helper = DatabaseManager.getInstance().getHelper(context);
        entityDao = helper.getDao(Entity.class);
        feedEntityDao = helper.getDao(FeedEntity.class);
        transactions = new TransactionManager(helper.getConnectionSource());
    }

    /**
     * Returns the purger's count, or 0 when nothing exceeds the limit. With maxCount 0 every
     * status-1 row is collected, and with exactly maxCount rows none are.
     */
    public final int trimDeletedEntries(final int maxCount) throws SQLException {
        Cursor cursor = null;
        Set urls = null;
        try {
            cursor = helper.getReadableDatabase()
                    .rawQuery("SELECT E.url FROM Entity E where " + "E.status=?",
                            new String[]{String.valueOf(1)});
            if (cursor.getCount() >= maxCount) {
                //skip the first entries
                int i = 0;
                // Moves maxCount+1 times, stopping at index maxCount. With maxCount 100 and 150
                // rows, indexes 100 to 149 are collected, which is 50 URLs.
                while (i <= maxCount && cursor.moveToNext()) {
                    i++;
                }
                //anything else left?
                if (!cursor.isAfterLast()) {
                    urls = new HashSet();
                    do {
                        urls.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }
            // The cursor is closed before the purge transaction, so it is not held open during the
            // deletes. The finally block closes it only if an exception left it open.
            cursor.close();
            return null == urls || urls.size() <= 0 ?
                    0 :
                    ((Integer) transactions.callInTransaction(new EntryPurger(this, urls))).intValue();
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
