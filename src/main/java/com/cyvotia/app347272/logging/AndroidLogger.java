package com.cyvotia.app347272.logging;

import android.util.Log;

/**
 * Tries to interface us with Android's logger.
 */
public final class AndroidLogger extends Logger {
	/**
	 * Represents the current level for the logger.
	 */
	private int level = 1;

	/**
	 * A message is written when level is at or below its threshold: 1 debug, 2 info, 3 warn, 4
	 * error.
	 */
	@Override
	public final boolean isDebugEnabled() {
		return level <= 1;
	}

	@Override
	public final void debug(String str) {
		if (level <= 1) {
			// All output uses the tag CyvoTia, so logcat can be filtered on it.
			Log.d("CyvoTia", str);
		}
	}

	@Override
	public final void error(String str) {
		if (level <= 4) {
			Log.e("CyvoTia", str);
		}
	}

	@Override
	public final void errorWithCause(String str, Throwable t) {
		if (level <= 4) {
			Log.e("CyvoTia", str, t);
		}
	}

	@Override
	public final void info(String str) {
		if (level <= 2) {
			Log.i("CyvoTia", str);
		}
	}

	@Override
	public final void warn(String str) {
		if (level <= 3) {
			Log.w("CyvoTia", str);
		}
	}

	@Override
	public final void warnWithCause(String str, Throwable t) {
		if (level <= 3) {
			Log.w("CyvoTia", str, t);
		}
	}

	/**
	 * Resets the level on the Android logger.
	 */
	public final void resetLevel() {
		// Level 1 writes every message.
		level = 1;
	}
}
