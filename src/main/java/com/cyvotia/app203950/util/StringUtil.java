/*
 * isBlank trims before testing; isBlankOrNullString also treats "null" in any case, e.g. " NULL ",
 * as blank; isNullOrEmpty does not trim.
 */
package com.cyvotia.app203950.util;

public final class StringUtil {
	public static final boolean isBlank(String string) {
		return (string == null || string.trim().length() == 0);
	}

	public static final boolean isBlankOrNullString(String string) {
		return isBlank(string) ? true : string.trim().equalsIgnoreCase("null");
	}

	public static final boolean isNullOrEmpty(String string) {
		return string == null || string.length() == 0;
	}
}
