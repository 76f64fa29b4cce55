/*
 * Tests ListSynchronizer.sync with a Store subclass that holds its local identifiers in a fixed
 * list and logs the identifiers of every batch handed to insert, update and delete. Incoming items
 * are lambdas implementing Identifiable, and ids maps them back to strings so the log compares
 * plainly. The expected log fixes the call order as insert, update, delete, and SyncResult carries
 * the matching counts.
 */
package com.cyvotia.app203950.feedcache;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ListSynchronizerTest {
	/** Stores the given identifiers; logs what sync hands to insert, update and delete. */
	private static final class Store extends ListSynchronizer {
		final List<String> local;
		final List<String> log = new ArrayList<>();

		Store(String... local) {
			this.local = List.of(local);
		}

		/**
		 * Anything that is not Identifiable, such as the strings from getLocalItems, passes
		 * through unchanged, so deleted local items log under their plain names.
		 */
		private static List<Object> ids(Collection items) {
			List<Object> ids = new ArrayList<>();
			for (Object item : items) {
				ids.add(item instanceof Identifiable ? ((Identifiable) item).getIdentifier() : item);
			}
			return ids;
		}

		@Override
		public Collection getLocalItems() {
			// The TreeSet sorts the identifiers, which fixes their order in the log.
			return new TreeSet<>(local);
		}

		@Override
		public Collection getExistingIdentifiers(Collection newItems) {
			// Keeps the local identifiers that also arrive. For local a, b, c and new a, d, c this
			// gives [a, c].
			TreeSet<Object> existing = new TreeSet<>(local);
			existing.retainAll(ids(newItems));
			return existing;
		}

		@Override
		public int update(Collection items) {
			// List.add always returns true here, so each method reports the full batch size.
			return log.add("update" + ids(items)) ? items.size() : 0;
		}

		@Override
		public int insert(Collection items) {
			return log.add("insert" + ids(items)) ? items.size() : 0;
		}

		@Override
		public int delete(Collection items) {
			return log.add("delete" + ids(items)) ? items.size() : 0;
		}
	}

	private static List<Identifiable> items(String... ids) {
		List<Identifiable> items = new ArrayList<>();
		for (String id : ids) {
			items.add(() -> id);
		}
		return items;
	}

	@Test
	public void newItemsAreInsertedKnownUpdatedAndVanishedDeleted() {
		Store store = new Store("a", "b", "c");
		List<String> progress = new ArrayList<>();
		SyncResult result = store.sync(items("a", "d", "c"), progress::add);
		assertEquals(List.of("insert[d]", "update[a, c]", "delete[b]"), store.log);
		// processed is 4, made up of 1 insert, 2 updates and 1 delete. progress.get(3) is the
		// fourth progress message.
		assertEquals("4 1 2 1", result.processed + " " + result.inserted + " " + result.updated + " " + result.deleted);
		assertEquals("Updating...100%", progress.get(3));

		store = new Store();
		// An empty store inserts both items in their arrival order, d then a, and a null progress
		// listener is accepted.
		store.sync(items("d", "a"), null);
		assertEquals(List.of("insert[d, a]"), store.log);
	}
}
