/*
 * Result callback for the splash load: on success it sends message 10001 to the splash activity's
 * handler unless finished is set. Failures go only to the error reporter.
 */
package com.cyvotia.app347272.activity;

import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;

final class SplashCallback implements ResultCallback {
    private SplashActivity activity;
    /**
     * Set by SplashWaitThread when it moves on by itself, so a later success sends no second
     * message.
     */
    boolean finished;

    SplashCallback(final SplashActivity activity) {
        this.activity = activity;
        finished = false;
    }
    
    @Override
    public void onSuccess(Object payload, Integer flag) {
        if (!finished) {
            activity.getHandler().sendEmptyMessage(10001);
        }
    }

    @Override
    public void onPartial(Object payload, Integer flag) {
    }

    @Override
    public void onStatus(String messageId) {
    }

    @Override
    public void onFailure(Exception e, Integer flag) {
        ErrorReporter.reportError(e);
    }
}
