/*
 * Joins the feature name, every address line, locality, admin area and country with single spaces.
 * Parts that are blank or the literal text null are skipped.
 */
package com.cyvotia.app203950.util;

import android.location.Address;

public final class AddressFormatter {
	public static final String formatAddress(Address address) {
		StringBuilder formattedAddress = new StringBuilder();

		if (!StringUtil.isBlankOrNullString(address.getFeatureName())) {
			formattedAddress.append(address.getFeatureName());
			formattedAddress.append(" ");
		}
		// The index is inclusive; an address with no lines reports -1, so the loop is skipped.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (!StringUtil.isBlankOrNullString(address.getAddressLine(i))) {
				formattedAddress.append(address.getAddressLine(i));
				formattedAddress.append(" ");
			}
		}

		if (!StringUtil.isBlankOrNullString(address.getLocality())) {
			formattedAddress.append(address.getLocality());
			formattedAddress.append(" ");
		}
		if (!StringUtil.isBlankOrNullString(address.getAdminArea())) {
			formattedAddress.append(address.getAdminArea());
			formattedAddress.append(" ");
		}
		if (!StringUtil.isBlankOrNullString(address.getCountryName())) {
			formattedAddress.append(address.getCountryName());
			formattedAddress.append(" ");
		}
		// Trimming drops the trailing space; e.g. "Cafe", "1 Main St", "Springfield" yield "Cafe 1
		// Main St Springfield", and an empty address yields "".
		return formattedAddress.toString().trim();
	}
}
