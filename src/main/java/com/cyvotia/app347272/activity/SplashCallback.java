package com.cyvotia.app347272.activity;

import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;

/**
 * Moves past the splash once content loads, unless SplashWaitThread already did.
 */
final class SplashCallback implements ResultCallback {
    private SplashActivity activity;
    boolean finished;

    SplashCallback(final SplashActivity activity) {
        this.activity = activity;
        finished = false;
    }
    
    @Override
    public void onSuccess(Object o, Integer integer) {
        // finished is set by SplashWaitThread after it navigates itself, which stops a second
        // navigation here.
        if (!finished) {
            activity.getHandler().sendEmptyMessage(10001);
        }
    }

    @Override
    public void onPartial(Object o, Integer integer) {
    }

    @Override
    public void onStatus(String s) {
    }

    @Override
    public void onFailure(Exception e, Integer integer) {
        ErrorReporter.reportError(e);
    }
}
