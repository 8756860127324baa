/*
 * Checked application exception, built bare or wrapping a cause.
 */
package com.cyvotia.app347272.error;

public class AppException extends Exception {
	public AppException() {
		// default constructor
	}

	public AppException(Throwable cause) {
		super(cause);
	}
}
