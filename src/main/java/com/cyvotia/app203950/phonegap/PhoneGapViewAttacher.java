/*
 * Once an ad reports that it has loaded, adds the activity's current ad view to the ad marker
 * layout and makes the layout visible. The view is read when the callback runs, not when the
 * listener is built.
 */
package com.cyvotia.app203950.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app203950.ads.AdLoadListener;

final class PhoneGapViewAttacher implements AdLoadListener {
	final PhoneGapTabActivity activity;
	final LinearLayout layout;

	PhoneGapViewAttacher(PhoneGapTabActivity setActivity, LinearLayout setLayout) {
		activity = setActivity;
		layout = setLayout;
	}

	@Override
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}
}
