/*
 * Ad provider that builds a Millennial Media MMAdView sized to the full screen width and a
 * configured height. createView reads the ad type, height and placement id from the app config,
 * collects them in MillennialAdParams and gives the view an id that is free in the wrapper. loadAd
 * then requests an ad on that view.
 */
package com.cyvotia.app203950.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.ads.AdLoadListener;
import com.cyvotia.app203950.ads.AdProvider;
import com.cyvotia.app203950.settings.AppProperties;
import com.cyvotia.app203950.util.Dimens;
import com.cyvotia.app203950.util.ViewUtil;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialBannerAdFactory implements AdProvider {
	@Override
	public final View createView(Activity activity, View adWrapper) {
		MillennialAdParams millennialParams = new MillennialAdParams();
		AppProperties properties = SystemManager.getInstance().getConfig().getSettings();
		String millennialAdType = properties.getPropertyOrDefault("ads.millennial.type", "MMBannerAdBottom");
		// Height is set in dp, default 53, and converted to pixels for the metadata below.
		int rawHeight = properties.getInt("ads.raw.height", 53);
		// The placement id is the ad tag from the app config.
		millennialParams.setApid(SystemManager.getInstance().getConfig().getConfig().getAdTag());
		millennialParams.setAdType(millennialAdType);
		millennialParams.enableDeferredLoad();
		Hashtable<String, String> metaData = new Hashtable<String, String>();
	    // The width is already in pixels.
	    metaData.put("width", String.valueOf(SystemManager.getInstance().getDisplay().getMetrics().widthPixels));
	    metaData.put("height", String.valueOf(Dimens.dpToPx(rawHeight)));
	    millennialParams.setMetadata(metaData);
	    
	    MMAdView mmAdView = new MMAdView(activity, millennialParams.getApid(), millennialParams.getAdType(), millennialParams.getRefreshInterval(), millennialParams.getMetadata());
		// The id comes from ViewUtil based on the wrapper, so it can be told apart from the
		// wrapper's other views.
		mmAdView.setId(ViewUtil.getNextViewId(adWrapper));
	    
		return mmAdView;
	}

	@Override
	public final void loadAd(View view, AdLoadListener callback) {
		// The cast requires a view made by createView; any other view throws ClassCastException.
		MMAdView mmAd = (MMAdView) view; 
		mmAd.callForAd();
		if (callback != null) {
			// The callback is told the ad loaded right after the request is made, without waiting
			// for the ad to arrive.
			callback.onLoaded();
		}
	}
}
