/*
 * Stand-in for the Flurry analytics agent: nothing is sent. It keeps in memory the API key and
 * open session count, and the errors of the current session.
 */
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FlurryAgent {
	private static String apiKey;
	private static int openSessions = 0;
	private static final List<String[]> errors = new ArrayList<String[]>();

	private FlurryAgent() {
	}

	/**
	 * The context is never used, whereas the real agent starts its session with it.
	 */
	public static synchronized void onStartSession(Context context, String key) {
		if (openSessions == 0) {
			errors.clear();
		}
		apiKey = key;
		openSessions++;
	}

	public static synchronized void onEndSession(Context context) {
		if (openSessions > 0) {
			openSessions--;
		}
	}

	/** Read by tests: the key of the last session started, the open session count, the errors kept. */
	public static synchronized String getApiKey() {
		return apiKey;
	}

	public static synchronized int getOpenSessions() {
		return openSessions;
	}

	public static synchronized List<String[]> getErrors() {
		return new ArrayList<String[]>(errors);
	}

	public static synchronized void onError(String errorId, String message, String errorClass) {
		errors.add(new String[] { errorId, message, errorClass });
	}
}
