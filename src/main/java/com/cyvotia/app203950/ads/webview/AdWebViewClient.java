/*
 * WebView client that reports the first finished page load to an AdLoadListener, and sends link
 * clicks to an ACTION_VIEW intent instead of the WebView. Both callbacks share the loaded flag, so
 * an error before the page finishes means the listener is never called.
 */
package com.cyvotia.app203950.ads.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app203950.ads.AdLoadListener;

public final class AdWebViewClient extends WebViewClient {

	boolean loaded = false;
	private final AdLoadListener listener;
	private final Context context;

	public AdWebViewClient(final AdLoadListener adListener, Context context) {
		listener = adListener;
		this.context = context;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		// links in the ad are opened outside of the web view
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
		// Returning true stops the WebView from loading the URL itself.
		return true;
	}

	@Override
	public final void onPageFinished(final WebView view, String url) {
		if (!loaded) {
			loaded = true;
			listener.onLoaded();
		}
	}

	@Override
	public final void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		if (!loaded) {
			loaded = true;
			// the listener is not notified of errors
		}
	}
}
