/*
 * Contract for ad sources: build an ad view for an activity, then load an ad into that view.
 */
package com.cyvotia.app203950.ads;

import android.app.Activity;
import android.view.View;

public interface AdProvider {

	View createView(final Activity activity, final View holder);

	void loadAd(final View adView, final AdLoadListener listener);

}
