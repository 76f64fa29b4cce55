/*
 * Chooses an ad backend by the configured ad type name and hands view creation and ad loading to
 * it. Ads count as enabled only if the ads.enabled setting is true, an ad type is configured and
 * the network was online when the module started. enabled is not computed again after start.
 */
package com.cyvotia.app203950.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.ads.AdLoadListener;
import com.cyvotia.app203950.ads.AdProvider;
import com.cyvotia.app203950.ads.adupon.AduponAdProvider;
import com.cyvotia.app203950.ads.image.ImageBannerAdFactory;
import com.cyvotia.app203950.ads.millennial.MillennialBannerAdFactory;
import com.cyvotia.app203950.ads.webview.WebViewAdProvider;
import com.cyvotia.app203950.util.NetworkUtil;
import com.cyvotia.app203950.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;

public final class AdsModule extends BaseModule {

	private final Map backends = new TreeMap();
	private boolean enabled = true;

	@Override
	protected final synchronized boolean initModule(Context ctx) {
		// Keys are the ad type names expected in the config. Each value must be an AdProvider,
		// because getBackend casts it.
		backends.put("debug", new ImageBannerAdFactory());
		backends.put("millennial", new MillennialBannerAdFactory());
		backends.put("adupon", new AduponAdProvider());
		backends.put("custom", new WebViewAdProvider());
		
		//init enabled and clickable
		enabled = SystemManager.getInstance().getConfig().getSettings().getBoolean("ads.enabled") 
				&& !StringUtil.isBlankOrNullString(SystemManager.getInstance().getConfig().getConfig().getAdType())
				&& NetworkUtil.isOnline(ctx);

		return true;
	}
	
	private final AdProvider getBackend(String key) {
		return (AdProvider) backends.get(key);
	}
	
	/**
	 * Attaches ad to view asynchronously
	 */
	public final void showAd(View adView, AdLoadListener listener) {
		AdProvider adBackend = getBackend(SystemManager.getInstance().getConfig().getConfig().getAdType());
		// An unknown or missing ad type loads nothing, so the listener is never called.
		if (adBackend != null) {
			adBackend.loadAd(adView, listener);
		}
	}
	
	/**
	 * Creates and attaches default ad implementation to parent
	 */
	public final View createAdView(Activity ctx, View parent) {
		AdProvider adBackend = getBackend(SystemManager.getInstance().getConfig().getConfig().getAdType());
		if (adBackend != null) {
			return adBackend.createView(ctx, parent);
		}
		// With no matching backend the caller still gets an empty placeholder view.
		return new View(ctx);
	}

	public final boolean isEnabled() {
		return enabled;
	}
}
