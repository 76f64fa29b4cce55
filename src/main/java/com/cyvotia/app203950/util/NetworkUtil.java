package com.cyvotia.app203950.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;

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
	 * A client whose https connections use the TLS context of TrustAllSocketFactory (TrustAllManager).
	 * HttpClient 4.5 layers TLS through its own socket factory and never calls the overridden
	 * createSocket, so the factory's context is handed to an SSLConnectionSocketFactory instead.
	 */
	public static HttpClient createSecureHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			TrustAllSocketFactory factory = new TrustAllSocketFactory(trustStore);
			return HttpClients.custom().setSSLSocketFactory(new SSLConnectionSocketFactory(factory.sslContext)).build();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
