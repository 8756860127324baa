package com.cyvotia.app347272.callback;

/**
 * Carries only status message ids; results arrive through ResultCallback.
 */
public interface StatusCallback {

	/**
	 * Called with a status update.
	 * @param messageId message id to display
	 */
	public void onStatus(String messageId);

}
