/*
 * Hashes a string with one shared MD5 digest into 32 lowercase hex digits. If MD5 cannot be
 * obtained, it returns the input unchanged.
 */
package com.cyvotia.app203950.util;

import com.cyvotia.app203950.error.ErrorReporter;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 generator utility class
 */
public final class Md5Digest {

	static MessageDigest digest = null;
	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportException(e);
		}
	}

	public static String md5(String value) {
		String md5 = value;
		try {
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			// digest() also resets the shared instance for the next call.
			byte[] md5hash = digest.digest(value.getBytes());
			BigInteger bi = new BigInteger(1, md5hash);
			md5 = bi.toString(16);
			// BigInteger drops leading zero digits; a hash starting with byte 0x0f prints 31
			// digits and gets one "0" prepended.
			while (md5.length() < 32) {
				md5 = "0" + md5;
			}
		} catch (NoSuchAlgorithmException e) {
			ErrorReporter.reportException(e);
		}
		return md5;
	}

}
