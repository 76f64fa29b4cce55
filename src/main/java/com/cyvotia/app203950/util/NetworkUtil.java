package com.cyvotia.app203950.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * Network state checks and HTTP client creation.
 */
public final class NetworkUtil {

	/**
	 * True while the active network is connected or connecting.
	 */
	public static boolean isOnline(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * True only when the active network is connected.
	 */
	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	public static boolean isAirplaneModeOn(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static boolean isSuccessStatusCode(int statusCode) {
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * Same client as createSecureHttpClient; the message screen asks for it when the config allows
	 * untrusted SSL.
	 */
	public static HttpClient createHttpClient() {
		return createSecureHttpClient();
	}

	/**
	 * A DefaultHttpClient (as LoginTask and SubmitTask build by default) whose https scheme uses
	 * TrustAllSocketFactory.
	 */
	public static HttpClient createSecureHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", new TrustAllSocketFactory(trustStore), 443));
			HttpParams params = new BasicHttpParams();
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
