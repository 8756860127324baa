package com.cyvotia.app347272.logging;

/**
 * Represents a logger object.
 * This frees us up from being dependent for a specific logger object.
 */
public abstract class Logger {
	/**
	 * Callers can check this before building costly debug messages.
	 */
	public abstract boolean isDebugEnabled();
	public abstract void debug(String str);
	public abstract void info(String str);
	public abstract void warn(String str);
	public abstract void warnWithCause(String str, Throwable t);
	public abstract void error(String str);
	public abstract void errorWithCause(String str, Throwable t);
}
