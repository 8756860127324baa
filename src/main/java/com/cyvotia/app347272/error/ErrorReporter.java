package com.cyvotia.app347272.error;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.logging.Logger;

/**
 * A simple facade into whatever error/logging subsystem we are going to use.
 */
public final class ErrorReporter {
	/**
	 * Sends an error to the error tracker, along with a log.
	 * @param t error to send
	 */
	public static final void reportError(Throwable t) {
		// The error tracker is optional; when absent, only the log below is written.
		if (AppComponentManager.getInstance().getFlurryModule() != null) {
			AppComponentManager.getInstance().getFlurryModule().logError(t);
		}

		// Logging runs after tracker reporting, so both receive the same error.
		Logger log = StatsModule.getLogger();
		if (log != null) {
			log.errorWithCause(t.getMessage(), t);
		} else {
			// if no logger, we simply print the stack trace.
			t.printStackTrace();
		}
	}

	/**
	 * Logs a warning with a string and its cause.
	 * @param str message string
	 * @param t throwable to log
	 */
	public static final void logWarningWithCause(String str, Throwable t) {
		Logger log = StatsModule.getLogger();
		log.warnWithCause(str, t);
	}

	/**
	 * Issues a warning with a given string
	 * @param str string to log
	 * @param t throwable to log
	 */
	public static final void logWarning(String str, Throwable t) {
		Logger log = StatsModule.getLogger();
		// Only the cause's message is logged, so its stack trace is not written.
		log.warn(str + ":" + t.getMessage());
	}
}
