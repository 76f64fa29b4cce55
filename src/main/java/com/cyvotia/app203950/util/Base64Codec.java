package com.cyvotia.app203950.util;

import android.util.Base64;

/**
 * Base64 without line breaks, so encoded values fit on one line of a store file.
 */
public final class Base64Codec {
	public static final String encode(byte[] data) {
		return new String(encodeBytes(data));
	}

	public static final byte[] encodeBytes(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static final byte[] decode(String data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	public static final String decodeString(String data) {
		return new String(decode(data));
	}
}
