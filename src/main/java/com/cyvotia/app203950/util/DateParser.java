package com.cyvotia.app203950.util;

import com.cyvotia.app203950.error.ErrorReporter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Parses dates into local display format.
 */
public final class DateParser {

	/**
	 * Locale.ENGLISH lets day and month names parse whatever the device locale is.
	 */
	public static final DateFormat RFC1123_FULL = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

	public static final DateFormat RFC1123_SHORT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm zzz", Locale.ENGLISH);

	/**
	 * These display formats follow the device's default locale.
	 */
	public static final DateFormat LOCAL_DATE_TIME = new SimpleDateFormat("dd MMM yyyy h:mm a");

	public static final DateFormat TIME_FORMAT = new SimpleDateFormat("h:mm a");

	public static final DateFormat SHORT_DATE_TIME = new SimpleDateFormat("MM/dd h:mm a");

	public static final DateFormat ISO_TIMESTAMP = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz");

	/**
	 * Parses date strings from feeds into a standard format.
	 * @param dateString
	 * @return a Date object parsed from the string, or null if the string is not a valid date.
	 */
	public static Date parseDate(String dateString) {
		Date itemDate = null;

		// parse what should be rfc1123 full dates
		try {
			itemDate = RFC1123_FULL.parse(dateString);
		} catch (Exception e1) {
			
			// get ISO dates in common Z format
			try {
				// Rewrites ISO offsets for the z pattern: "...05.000Z" becomes
				// "...05.000GMT-00:00", and "...05.000+01:00" becomes "...05.000GMT+01:00".
				// Strings shorter than 6 characters throw and fall through to the next format.
				String isoDateString = dateString.endsWith("Z") ? dateString.substring(0, dateString.length() - 1)
						+ "GMT-00:00" : dateString.substring(0, dateString.length() - 6) + "GMT"
						+ dateString.substring(dateString.length() - 6, dateString.length());
				
				itemDate = ISO_TIMESTAMP.parse(isoDateString);
			} catch (Exception e2) {
			
				// and again, in a shortened version
				try {
					itemDate = RFC1123_SHORT.parse(dateString);
				} catch (ParseException e3) {
					// Only the first failure is logged. The method returns null when all three
					// formats fail.
					ErrorReporter.logError(dateString, e1);
				}
			}

		}

		return itemDate;
	}

}
