/*
 * Binds the asset script runner to one SQLiteDatabase. Queries go through rawQuery wrapped as
 * CursorQueryResult, and each update or insert compiles and executes one statement.
 */
package com.cyvotia.app203950.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public final class SqliteScriptRunner extends AssetScriptRunner {

    private SQLiteDatabase database;

    public SqliteScriptRunner(SQLiteDatabase database, String assetName) {
        super(assetName);
        this.database = database;
    }

    public final QueryResult query(String sql) {
        // No selection arguments are bound, so the SQL text must be complete; the returned result
        // owns the cursor until closed.
        Cursor cursor = database.rawQuery(sql, null);
        return new CursorQueryResult(cursor);
    }

    public final void executeUpdate(String sql) {
        SQLiteStatement sqlitestatement = database.compileStatement(sql);
        try {
            sqlitestatement.execute();
        } finally {
            // Closing in finally releases the compiled statement even when execution throws, and
            // the exception still reaches executeAll's catch.
            sqlitestatement.close();
        }
    }

    public final void executeInsert(String sql) {
        SQLiteStatement sqlitestatement = database.compileStatement(sql);
        try {
            sqlitestatement.execute();
        } finally {
            sqlitestatement.close();
        }
    }
}
