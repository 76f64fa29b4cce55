/*
 * Callback with a single method, called when an ad has loaded.
 */
package com.cyvotia.app203950.ads;

public interface AdLoadListener {

	void onLoaded();

}
