/*
 * Tests Cache expiry, background reaping, and its entry-count and byte caps, using a Request stub
 * that always reports itself cached, never expired and of a fixed size. Entries are added with
 * real two-millisecond gaps, and expiry is reached through real sleeps, so these timings are part
 * of what is checked. With 2 as the third constructor argument, only two of three entries stay. A
 * deleted flag on each stub shows whether the cache asked for its files to be removed.
 */
package com.cyvotia.app203950.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class CacheTest {
	/** A request whose files take the given bytes; removal deletes them. */
	static final class Request implements CacheRequest {
		final String key;
		final long bytes;
		boolean deleted;

		Request(String key, long bytes) { this.key = key; this.bytes = bytes; }
		public Comparable getKey() { return key; }
		public boolean isCached(Context context) { return true; }
		public boolean isExpired(Context context) { return false; }
		public long getSizeInBytes(Context context) { return bytes; }
		/**
		 * The flag is set with an OR, so a later call without delete never clears it. Returning
		 * true reports the removal as done.
		 */
		public boolean onRemove(Context context, boolean delete) { deleted |= delete; return true; }
	}

	private static Request put(Cache cache, String key, long bytes) throws InterruptedException {
		Request request = new Request(key, bytes);
		cache.put(key, request);
		// entries put in one millisecond would expire together
		Thread.sleep(2);
		return request;
	}

	@Test
	public void expiredEntriesAreRemovedOnPutAndByTheReaperUnlessPaused() throws Exception {
		Cache cache = new Cache(null, 1, 0);
		cache.setDefaultTtl(50);
		Request old = put(cache, "old", 1);
		// With a 50 ms TTL and a 60 ms sleep, "old" is past expiry. The next put removes it and
		// asks for its files to be deleted.
		Thread.sleep(60);
		put(cache, "new", 1);
		assertNull(cache.get("old"));
		assertTrue(old.deleted);

		cache.setReapCycle(20);
		cache.pause();
		// While paused, a 20 ms reap cycle leaves "reaped" alone even 100 ms into its 50 ms TTL.
		Request reaped = put(cache, "reaped", 1);
		Thread.sleep(100);
		assertEquals(reaped, cache.get("reaped"));
		cache.resume();
		// After resume, this polls for up to five seconds for the reaper to remove the entry.
		for (long end = System.currentTimeMillis() + 5000; cache.get("reaped") != null && System.currentTimeMillis() < end;) {
			Thread.sleep(10);
		}
		// Pausing again stops the reaper before the final state is checked.
		cache.pause();
		assertTrue(reaped.deleted && cache.get("reaped") == null);
	}

	@Test
	public void entryCountAndByteTotalStayUnderTheirCapsByEvictingTheEarliestToExpire() throws Exception {
		Cache counted = new Cache(null, 1, 2);
		counted.setDefaultTtl(60000);
		Request first = put(counted, "a", 1);
		put(counted, "b", 1);
		put(counted, "c", 1);
		// With a cap of two entries, "a" expires first and is evicted when "c" arrives.
		assertEquals(new HashSet<>(Arrays.asList("b", "c")), counted.getKeys());
		assertTrue(first.deleted);

		Cache sized = new Cache(null, 1, 0);
		sized.setDefaultTtl(60000);
		sized.setMaxCapacityBytes(100);
		put(sized, "z", 60);
		Request kept = put(sized, "y", 40);
		// The cap is 100 bytes: z at 60 plus y at 40 fills it, and x at 30 would make 130. So z,
		// the earliest to expire, goes, leaving 70 bytes, and y keeps its files.
		put(sized, "x", 30);
		assertEquals(new HashSet<>(Arrays.asList("y", "x")), sized.getKeys());
		assertFalse(kept.deleted);
	}
}
