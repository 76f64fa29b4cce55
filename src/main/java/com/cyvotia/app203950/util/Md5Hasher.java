/*
 * Hashes a string to 32 lowercase hex digits with a fresh MD5 digest per call, returning "" if MD5
 * is unavailable.
 */
package com.cyvotia.app203950.util;

import com.cyvotia.app203950.error.ErrorReporter;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Hasher {
	public static final String hash(String input) {
		String md5 = "";
		try {
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			md5Digest.update(input.getBytes());

			byte[] md5sum = md5Digest.digest();

			StringBuilder result = new StringBuilder();
			for (int i = 0; i < md5sum.length; i++) {
				// Masking with 0xFF stops negative bytes from sign-extending; byte 10 gives "a",
				// which is padded to "0a".
				String tmp = Integer.toHexString(md5sum[i] & 0xFF);
				if (tmp.length() == 1) {
					result.append("0");
				}
				result.append(tmp);
			}

			md5 = result.toString();
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportException(e);
		}
		return md5;
	}

}
