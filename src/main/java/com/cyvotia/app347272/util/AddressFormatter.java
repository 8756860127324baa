/*
 * Joins the parts of an Android Address into one space-separated line in this order: feature name,
 * each address line, locality, admin area and country. Any part that is blank or the text "null"
 * is skipped.
 */
package com.cyvotia.app347272.util;

import android.location.Address;

public final class AddressFormatter {

	public static final String formatAddress(Address address) {
		StringBuilder sb = new StringBuilder();
        if (!StringUtils.isBlankOrNullString(address.getFeatureName())) {
            sb.append(address.getFeatureName());
            sb.append(" ");
        }
        // The index runs up to getMaxAddressLineIndex inclusive. That value is -1 when there are
        // no lines, so the loop does not run.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!StringUtils.isBlankOrNullString(address.getAddressLine(i))) {
                sb.append(address.getAddressLine(i));
                sb.append(" ");
            }
        }
        if (!StringUtils.isBlankOrNullString(address.getLocality())) {
            sb.append(address.getLocality());
            sb.append(" ");
        }
        if (!StringUtils.isBlankOrNullString(address.getAdminArea())) {
            sb.append(address.getAdminArea());
            sb.append(" ");
        }
        if (!StringUtils.isBlankOrNullString(address.getCountryName())) {
            sb.append(address.getCountryName());
            sb.append(" ");
        }
        // trim removes the trailing space. For example, feature "Cafe", one line "1 Main St" and
        // country "France" give "Cafe 1 Main St France", and an address with every part blank
        // gives "".
        return sb.toString().trim();
	}
	
}
