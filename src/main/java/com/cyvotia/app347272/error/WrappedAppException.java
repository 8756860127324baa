package com.cyvotia.app347272.error;

/**
 * Application exception that wraps another cause.
 */
public final class WrappedAppException extends AppException {
	public WrappedAppException() {
		// default
	}

	/**
	 * The cause is held by Throwable and can be read back with getCause().
	 */
	public WrappedAppException(Throwable cause) {
		super(cause);
	}
}
