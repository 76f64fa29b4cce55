/*
 * Opens the app's SQLite database through ORMLite, building its schema from bundled XML scripts.
 * onCreate runs db_create.xml and then calls onUpgrade from 0 to 1, so a new database also gets
 * db_update.xml. A later version bump runs db_update.xml alone. A failing script is reported and
 * swallowed, so the helper keeps whatever the script managed to apply.
 */
package com.cyvotia.app203950.feedcache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.error.WrappedException;
import com.cyvotia.app203950.script.SqliteScriptRunner;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private Context context;
	private String databaseName;

	public DatabaseHelper(Context context, String databaseName, int version) {
		super(context, databaseName, null, version);
		this.context = context;
		this.databaseName = databaseName;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		ManagerModule.getManager().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + databaseName);
		SqliteScriptRunner runner = new SqliteScriptRunner(db, "db_create.xml");
		try {
			runner.executeAssetScript(context);
		} catch (WrappedException e) {
			ErrorReporter.reportException(e);
		}
		// Passing 0 and 1 ensures the update script runs on a fresh install.
		onUpgrade(db, connectionSource, 0, 1);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		ManagerModule.getManager().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
		// An equal or lower version leaves the database untouched.
		if (newVersion > oldVersion) {
			SqliteScriptRunner runner = new SqliteScriptRunner(db, "db_update.xml");
			try {
				runner.executeAssetScript(context);	
			} catch (WrappedException e) {
				ErrorReporter.reportException(e);
			}
		}
	}
}
