/*
 * Holds one lazily created ORMLite open helper for the whole process. getHelper builds it once
 * from the factory, using ClassNameProvidedOpenHelperFactory when no factory was set. release
 * closes it and clears it, so the next getHelper builds a fresh one.
 */
package com.cyvotia.app203950.feedcache;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager {
	
	private SqliteOpenHelperFactory factory;
	/**
	 * volatile lets the unlocked null check in getHelper see a helper published by another thread.
	 */
	private volatile OrmLiteSqliteOpenHelper helper = null; 

    private static final DatabaseManager instance;
    static {
        instance = new DatabaseManager();
    }
    private DatabaseManager() {}
    
    public static final DatabaseManager getInstance() {
        return instance;
    }

    /**
     * A factory set after the helper exists has no effect until release.
     */
    public final void setFactory(SqliteOpenHelperFactory factory) {
    	this.factory = factory;
    }
    
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
		if (helper == null) {
			synchronized (this) {
				if (helper == null) {
					if (factory == null) {
						factory = new ClassNameProvidedOpenHelperFactory();
					}
					helper = factory.getHelper(context);
				}
			}
		}
		return helper;
	}
    
    public final void release() {
		synchronized (this) {
			if (helper != null) {
				try {
					helper.close();
				} catch (NullPointerException e) {
				}
				helper = null;
			}
		}
	}

}
