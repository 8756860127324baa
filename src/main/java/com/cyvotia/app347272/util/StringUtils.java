/*
 * isBlank is true for null or whitespace-only text. isBlankOrNullString also counts the word null
 * in any letter case, ignoring surrounding spaces, as blank, so " NULL " returns true.
 */
package com.cyvotia.app347272.util;

public final class StringUtils {
	
	public static final boolean isBlank(String value) {
		return ((value == null) || (value.trim().length() == 0));
	}
	
	public static final boolean isBlankOrNullString(String value) {
		return (!isBlank(value))? value.trim().equalsIgnoreCase("null"): true;
	}

}
