// Stand-in for the Millennial Media ad SDK: a blank banner view that counts the ads called for.
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
	private final String apid;
	private int adRequests;

	public MMAdView(Activity activity, String apid, String adType, int refreshInterval, Hashtable<String, String> metaData) {
		super(activity);
		this.apid = apid;
	}

	public void callForAd() {
		adRequests++;
	}

	public String getApid() {
		return apid;
	}

	public int getAdRequests() {
		return adRequests;
	}
}
