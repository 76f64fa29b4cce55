/*
 * Holds the values used to build a Millennial Media banner: placement id, ad type, refresh
 * interval, metadata and a deferred-load flag.
 */
package com.cyvotia.app203950.ads.millennial;

import java.util.Hashtable;

public final class MillennialAdParams  {
	private String apid;
	private String adType;
	private int refreshInterval;
	private Hashtable metadata;
	private boolean deferLoad;

	public MillennialAdParams() {
		// There is no setter, so getRefreshInterval always returns -1.
		refreshInterval = -1;
		deferLoad = false;
	}

	public final String getApid() {
		return apid;
	}

	public final void setApid(String mApid) {
		this.apid = mApid;
	}

	public final String getAdType() {
		return adType;
	}

	public final void setAdType(String adType) {
		this.adType = adType;
	}

	public final int getRefreshInterval() {
		return refreshInterval;
	}

	public final Hashtable getMetadata() {
		return metadata;
	}

	public final void setMetadata(Hashtable metadata) {
		this.metadata = metadata;
	}

	public final void enableDeferredLoad() {
		this.deferLoad = true;
	}
}
