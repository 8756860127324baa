/*
 * Result callback that, when loading succeeds, starts the intent given at construction and
 * finishes the launch activity. Failures go only to the error reporter, and status and partial
 * updates are ignored.
 */
package com.cyvotia.app347272.activity;

import android.content.Intent;

import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;

final class FeedLaunchListener implements ResultCallback {
    private FeedLaunchActivity activity;
    private Intent intent;

    FeedLaunchListener(final FeedLaunchActivity activity, final Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onStatus(String messageId) {
    }

    @Override
    public void onSuccess(Object payload, Integer flag) {
        activity.startActivity(intent);
        activity.finish();
        // Zero animations, set right after finish(), so the switch shows no transition.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onPartial(Object payload, Integer flag) {
    }

    @Override
    public void onFailure(Exception e, Integer flag) {
        ErrorReporter.reportError(e);
    }
}
