/*
 * Shared SimpleDateFormat instances: an HTTP-date pattern fixed to English day and month names,
 * plus date-time, time and short-date patterns that use the default locale.
 */
package com.cyvotia.app347272.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

	public static final DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", 
																				 		 Locale.ENGLISH);
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
	
}
