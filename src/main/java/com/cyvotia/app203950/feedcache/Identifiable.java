/*
 * Lets ListSynchronizer compare items by the identifier they return.
 */
package com.cyvotia.app203950.feedcache;

public interface Identifiable {
	public Object getIdentifier();
}
