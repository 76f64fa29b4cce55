/*
 * Ad provider that shows a bundled HTML asset in a JavaScript-enabled WebView built by createView.
 * loadAd requires that view and throws InvalidParameterException on null. It attaches an
 * AdWebViewClient only when a listener is given.
 */
package com.cyvotia.app203950.ads.webview;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app203950.ads.AdLoadListener;
import com.cyvotia.app203950.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebViewAdProvider implements AdProvider {

	@Override
	public final View createView(final Activity activity, final View holder) {
		if (activity == null) {
			throw new InvalidParameterException();
		}
		WebView adView = new WebView(activity);
		adView.getSettings().setJavaScriptEnabled(true);
		return adView;
	}

	@Override
	public final void loadAd(View view, AdLoadListener listener) {
		// A view that is not a WebView fails this cast with a ClassCastException.
		WebView adView = (WebView) view;
		if (adView == null) {
			throw new InvalidParameterException();
		}
		if (listener != null) {
			adView.setWebViewClient(new AdWebViewClient(listener, adView
					.getContext()));
		}
		adView.loadUrl("file:///android_asset/custom_ad_tag.html");
	}
}
