/*
 * Builds an ad request URL from settings, config, screen width, device and an optional last
 * location, then loads it into a JavaScript-enabled WebView. loadAd expects the WebView that
 * createView returns, because it casts its view to WebView. The display type decides both one path
 * segment and whether the URL is opened directly or embedded as a script tag.
 */
package com.cyvotia.app203950.ads.adupon;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.ads.AdLoadListener;
import com.cyvotia.app203950.ads.AdProvider;
import com.cyvotia.app203950.ads.webview.AdWebViewClient;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.settings.AppProperties;
import com.cyvotia.app203950.tracking.LocationModule;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.net.URLEncoder;
import java.security.InvalidParameterException;

public final class AduponAdProvider implements AdProvider {

	private final AduponHolder holder = new AduponHolder();
	String url = null;

	@Override
	public final View createView(Activity activity, View holder) {
		if (activity == null) {
			throw new InvalidParameterException();
		}

		WebView adView = new WebView(activity);
		adView.getSettings().setJavaScriptEnabled(true);
		return adView;
	}

	@Override
	public final void loadAd(View view, AdLoadListener listener) {
		WebView adView = (WebView) view;
		Context context = adView.getContext();
		AppProperties settings = SystemManager.getInstance().getConfig()
				.getSettings();
		AppConfig conf = SystemManager.getInstance().getConfig().getConfig();

		StringBuilder urlSb = new StringBuilder();
		String defUrl = "http://adproxy.mobi/mproxy/";

		urlSb.append(settings.getStringOrDefault("ads.adupon.url", defUrl));

		String adDisplayType = conf.getAdUponDisplayType();
		// A null or "JS" type, in any case, gives "j/" and later the script-tag page. Any other
		// value gives "f/" and a direct loadUrl, so both checks must stay in step.
		if (adDisplayType != null && !adDisplayType.equalsIgnoreCase("JS"))
			urlSb.append("f/");
		else
			urlSb.append("j/");

		urlSb.append(settings.getProperty("ads.adupon.network.id")).append("/");
		urlSb.append(settings.getProperty("ads.adupon.site.id")).append("/");

		urlSb.append("0/");

		int width = SystemManager.getInstance().getDisplay().getMetrics().widthPixels;
		// Screens wider than 300 pixels request a 320-wide ad. For example, 480 gives w.320/h.50/,
		// while exactly 300 gives w.300/h.50/.
		int adWidth = width > 300 ? 320 : 300;
		urlSb.append("w.").append(adWidth).append("/h.50/");

		String deviceId = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		urlSb.append("d.").append(deviceId).append("/");

		String mmn = Build.DEVICE;
		urlSb.append("mmn.").append(mmn).append("/");

		// A new Math.random value is appended on each call. It has no trailing slash, so each
		// following segment starts with one.
		urlSb.append("rn.").append(String.valueOf(Math.random()));

		int appId = conf.getAppId();
		urlSb.append("/").append("aid.").append(String.valueOf(appId));
		String displayName = URLEncoder.encode(conf.getDisplayName());
		urlSb.append("/").append("app.").append(displayName);

		// The latitude and longitude segments appear only when the location module exists and
		// returns a last location.
		LocationModule locationModule = SystemManager.getInstance().getLocation();
		if (locationModule != null) {
			Location loc = locationModule.getLastLocation();

			if (loc != null) {
				// lt.[latitude]/lg.[longitude]
				urlSb.append("/").append("lt.").append(loc.getLatitude());
				urlSb.append("/").append("lg.").append(loc.getLongitude());
			}
		}
		// The URL always ends with a slash, for example .../aid.7/app.My+App/ when there is no
		// location.
		urlSb.append("/");

		url = urlSb.toString();

		if (adView != null && url != null) {
			if (ManagerModule.getManager().isDebugEnabled()) {
				ManagerModule.getManager().debug("Loading adupon url [" + url + "]");
			}
			if (listener != null) {
				adView.setWebViewClient(new AdWebViewClient(listener, adView
						.getContext()));
			}
			String type = SystemManager.getInstance().getConfig().getConfig()
					.getAdUponDisplayType();
			if (type == null || type.equalsIgnoreCase("JS")) {
				// The URL is loaded as a script inside a minimal centred page instead of being
				// navigated to.
				adView.loadDataWithBaseURL("",
						"<html><body style=\"margin:0px;padding:0px\"><div align=\"center\" style=\"margin:0px;padding:0px\"><script src=\""
								+ url + "\"></script></div></body></html>",
						"text/html", "utf-8", null);

			} else {
				adView.loadUrl(url);
			}
		}
	}
}
