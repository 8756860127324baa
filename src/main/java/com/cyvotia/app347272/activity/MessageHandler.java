/*
 * Handler that forwards each message to the BaseActivity's handleMessage, which runs on the looper
 * of the thread that created this handler.
 */
package com.cyvotia.app347272.activity;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
    private BaseActivity activity;

    MessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
