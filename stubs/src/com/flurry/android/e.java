// Stand-in for the Flurry analytics SDK (its obfuscated agent class): keeps the session state, last event and last error.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class e {
	private static boolean sessionOpen;
	private static String apiKey;
	private static String lastEvent;
	private static Map<String, String> lastEventParams;
	private static String[] lastError;

	/** Setup call made before each session start; it carries nothing to keep. */
	public static void a() {
	}

	/** Starts a session. */
	public static void a(Context context, String apiKey) {
		e.apiKey = apiKey;
		sessionOpen = true;
	}

	/** Ends the session. */
	public static void a(Context context) {
		sessionOpen = false;
	}

	/** Logs an event with its parameters. */
	public static void a(String event, Map<String, String> params) {
		lastEvent = event;
		lastEventParams = params;
	}

	/** Logs an error as id, message and error class. */
	public static void a(String errorId, String message, String errorClass) {
		lastError = new String[] { errorId, message, errorClass };
	}

	public static boolean isSessionOpen() {
		return sessionOpen;
	}

	public static String getApiKey() {
		return apiKey;
	}

	public static String getLastEvent() {
		return lastEvent;
	}

	public static Map<String, String> getLastEventParams() {
		return lastEventParams;
	}

	public static String[] getLastError() {
		return lastError;
	}
}
