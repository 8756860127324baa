package com.cyvotia.app347272.handler;

import android.os.Message;

import com.cyvotia.app347272.activity.BaseActivity;

/**
 * Implementations receive the activity with each message, so they need not hold a reference to it.
 */
public interface ActivityMessageHandler {
	/**
	 * Communication back from a thread to the activity, allowing the message to be
	 * "bubbled" up to the activity.
	 * @param baseActivity activity from the Runnable
	 * @param msg message sent back
	 */
	public void handleMessage(BaseActivity baseActivity, Message msg);
}
