/*
 * Prepares the ORMLite database. It reads the version and name from settings, registers with
 * DatabaseManager a DbHelperFactory built on this module, obtains the helper, and starts a
 * TrimEntriesTask. Start succeeds only when a helper is obtained. Release cancels the task,
 * releases DatabaseManager and always clears the ORMLite DAO cache.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.feedcache.DatabaseManager;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.feed.TrimEntriesTask;
import com.cyvotia.app203950.util.Base64Codec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseModule extends BaseModule {
	private OrmLiteSqliteOpenHelper helper;
	/**
	 * Package-visible, like dbName, and set in initModule before the factory is created.
	 */
	int dbVersion;
	String dbName;
	//cleanup db task
	private TrimEntriesTask dbTask = null;
	private boolean inMemory = false;
	
	@Override
	public final boolean isAvailable() {
		return false;
	}
	
	@Override
	protected final boolean initModule(Context ctx) {
		//init db version and name
		dbVersion = SystemManager
			.getInstance().getConfig().getSettings().getInt("db.version", 1);
		if (inMemory) {
			// In the in-memory case the name is the Base64 form of a random number, so each start
			// gets a new database name.
			dbName = Base64Codec.encode(String.valueOf(Math.random()).
					getBytes());
		} else {
			dbName = SystemManager
				.getInstance().getConfig().getSettings().
					getPropertyOrDefault("db.name", "cyvotia.db");
		}

		DbHelperFactory factory = new DbHelperFactory(this);
		DatabaseManager.getInstance().setFactory(factory);
		
		helper = 
				DatabaseManager.getInstance().getHelper(ctx);
		//initiate cache cleanup thread
		if (helper != null && !this.inMemory) {
			//cleanup old records
			if (dbTask != null) {
				// Cancels a task left over from an earlier start before starting a new one.
				dbTask.cancel(true);
			}
			dbTask = new TrimEntriesTask();
			dbTask.execute(ctx);
		}
		return (helper != null);
	}

	@Override
	protected final void releaseModule(Context ctx) throws IOException {
		try {
			if (dbTask != null) {
				dbTask.cancel(true);
				dbTask = null;
			}
			DatabaseManager.getInstance().release();
		} catch (Exception e) {
			// Failures are reported rather than thrown, so stop still completes.
			ErrorReporter.reportException(e);
		} finally {
			DaoManager.clearCache();
		}
		super.releaseModule(ctx);
	}
	
	/**
	 * Getter for helper
	 */
	public final OrmLiteSqliteOpenHelper getHelper() {
		return helper;
	}
	
}
