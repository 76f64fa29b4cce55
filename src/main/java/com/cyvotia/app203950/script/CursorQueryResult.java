/*
 * Adapts an Android Cursor to QueryResult, reading one row per next call from the second column.
 */
package com.cyvotia.app203950.script;

import android.database.Cursor;

public final class CursorQueryResult extends QueryResult {

    private Cursor cursor;
    /**
     * True while the cursor sits on a row. It is set from moveToFirst, so an empty result starts
     * false.
     */
    private boolean onRow;

    public CursorQueryResult(Cursor cursor) {
        onRow = false;
        this.cursor = cursor;
        onRow = cursor.moveToFirst();
    }

    public final boolean hasNext() {
        return onRow;
    }

    public final boolean nextBoolean() {
        boolean flag;
        // Only a stored 1 counts as true, so 0, 2 or -1 all give false; reading then advances the
        // cursor.
        if (cursor.getInt(1) == 1)
            flag = true;
        else
            flag = false;
        onRow = cursor.moveToNext();
        return flag;
    }

    public final long nextLong() {
        long l = cursor.getLong(1);
        onRow = cursor.moveToNext();
        return l;
    }

    public final boolean hasColumn(String columnName) {
        boolean flag;
        if (cursor.getColumnIndex(columnName) >= 0)
            flag = true;
        else
            flag = false;
        return flag;
    }

    public final void close() {
        cursor.close();
    }
}
