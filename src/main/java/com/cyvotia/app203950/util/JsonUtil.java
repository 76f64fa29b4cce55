/*
 * Reads a whole UTF-8 stream into one JSONObject and fetches string fields with a default.
 */
package com.cyvotia.app203950.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

	public static final JSONObject parseJsonStream(InputStream stream) throws IOException, JSONException {
		String jsonData = StreamReader.readStream(stream, "UTF-8");
		return new JSONObject(jsonData);
	}

	public static String getStringOrEmpty(JSONObject json, String key) throws JSONException {
		// A missing key and an explicit JSON null both give "".
		if (!json.has(key) || json.isNull(key)) {
			return "";
		}
		return json.getString(key);
	}

}
