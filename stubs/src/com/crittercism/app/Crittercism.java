// Stand-in for the Crittercism crash reporting SDK: keeps the app id and metadata it is given.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

public class Crittercism {
	private static boolean initialized;
	private static String appId;
	private static JSONObject metadata;

	public static void init(Context context, String appId, String key, String secret) {
		Crittercism.appId = appId;
		initialized = true;
	}

	public static void setMetadata(JSONObject metadata) {
		Crittercism.metadata = metadata;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static String getAppId() {
		return appId;
	}

	public static JSONObject getMetadata() {
		return metadata;
	}
}
