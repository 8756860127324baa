package com.cyvotia.app347272.session;

/**
 * Interface to the actual mechanics of sending sessions.
 */
public interface SessionSender {
	/**
	 * Sends the session, waits for it to be sent.  Don't call in the UI thread.
	 * @return if status was sent properly
	 */
	public boolean send();
}
