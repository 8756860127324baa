package com.cyvotia.app347272.callback;

/**
 * Callback through which tasks report complete failures, complete successes and partial results.
 */
public interface ResultCallback extends StatusCallback {
	/**
	 * Each outcome carries an Integer flag alongside its payload or exception.
	 */
	public void onFailure(Exception e, Integer flag);
	public void onSuccess(Object payload, Integer flag);
	public void onPartial(Object payload, Integer flag);
}
