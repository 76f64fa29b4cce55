/*
 * Counts that one ListSynchronizer.sync run fills in and returns.
 */
package com.cyvotia.app203950.feedcache;

public final class SyncResult {
	public int processed;
	public int inserted;
	public int updated;
	public int deleted;
}
