/*
 * Brings a local store in line with a fresh list. Subclasses supply the local items and the
 * identifiers that already exist, and write the changes. New items whose identifier is among the
 * existing ones are updated, and the others are inserted. Local items left after removing the
 * existing identifiers are deleted. Progress is reported once per item. insert, update and delete
 * are called only for non-empty lists, in that order.
 */
package com.cyvotia.app203950.feedcache;

import com.cyvotia.app203950.callback.TextListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ListSynchronizer {
	
	public ListSynchronizer() {
	}
	
	public abstract Collection getLocalItems();
	
	public abstract Collection getExistingIdentifiers(Collection newItems);
	public abstract int update(Collection items);
	public abstract int insert(Collection items);
	public abstract int delete(Collection items);
	
	/**
	 * Every element of newItems must implement Identifiable, and getLocalItems must not return
	 * null. For example, with local {a,b,c}, new ids {a,d} and existing {a}: b and c are deleted,
	 * a is updated, d is inserted, and progress runs 25%, 50%, 75%, 100%.
	 */
	public final SyncResult sync(Collection newItems, TextListener listener) {
		SyncResult result = new SyncResult();
		Collection existingIds = getExistingIdentifiers(newItems);
		Collection localItems = getLocalItems();

		if (localItems != null && existingIds != null) {
			// Local items are matched against identifiers by equals, so they must be comparable to
			// identifiers for anything to be kept.
			localItems.removeAll(existingIds);
		}
		
		int localSize = localItems.size();
		int totalSize = newItems.size() + localSize;
		
		List<Object> itemsToInsert = new LinkedList<Object>();
		List<Object> itemsToUpdate = new LinkedList<Object>();
		List<Object> itemsToDelete = new LinkedList<Object>();
		
		if (existingIds != null && existingIds.size() > 0) {
			Iterator itr = newItems.iterator();
			
			while (itr.hasNext()) {
				Identifiable item = (Identifiable) itr.next();
				Object id = item.getIdentifier();
				
				if (!existingIds.contains(id)) {
					itemsToInsert.add(item);
				} else {
					itemsToUpdate.add(item);
				}
				
				// Removing the id means a later new item with the same identifier counts as an
				// insert.
				existingIds.remove(id);
				
				result.processed++;
				
				reportProgress(result, listener, totalSize);
			}
			
			// This empties the collection the subclass returned.
			existingIds.clear();
		} else {
			Iterator itr = newItems.iterator();
			
			while (itr.hasNext()) {
				Identifiable item = (Identifiable) itr.next();
				itemsToInsert.add(item);
				
				result.processed++;
				
				reportProgress(result, listener, totalSize);
			}
		}
		
		if (localItems.size() > 0) {
			Iterator itr = localItems.iterator();
			
			while (itr.hasNext()) {
				Object item = itr.next();
				
				itemsToDelete.add(item);
				
				result.processed++;
				
				reportProgress(result, listener, totalSize);
			}
		}

		if (itemsToInsert.size() > 0) {
			result.inserted = insert(itemsToInsert);
		}
		
		if (itemsToUpdate.size() > 0) {
			result.updated = update(itemsToUpdate);
		}
		
		if (itemsToDelete.size() > 0) {
			result.deleted = delete(itemsToDelete);
		}
		
		
		return result;
	}

	private static void reportProgress(SyncResult result, TextListener listener, int totalItems) {
		if (listener != null) {
			// Progress is processed over new plus remaining local items, rounded to a whole
			// percent.
			listener.onMessage("Updating..." + String.valueOf(Math.round(((float) result.processed / (float) totalItems) * 100)) + "%");
		}
	}
	
}
