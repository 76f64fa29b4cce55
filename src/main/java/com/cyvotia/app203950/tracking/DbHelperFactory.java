package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.feedcache.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Factory to get a helper for managing ORM part of a local SQLite database
 */
final class DbHelperFactory implements OpenHelperManager.SqliteOpenHelperFactory {

	/**
	 * The module whose dbName and dbVersion configure every helper this factory creates.
	 */
	final DatabaseModule owner;
	
	DbHelperFactory(DatabaseModule module) {
		this.owner = module;
	}
	
	@Override
	public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		// A new helper is built on every call, and the module's name and version are read at call
		// time.
		return new DatabaseHelper(context, owner.dbName, owner.dbVersion);
	}

}
