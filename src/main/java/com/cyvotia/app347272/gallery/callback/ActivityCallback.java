/*
 * ResultCallback bound to an activity. It reports failures through ErrorReporter and posts an
 * empty message 10002 to the activity's handler on every partial result. Success and status calls
 * are ignored.
 */
package com.cyvotia.app347272.gallery.callback;

import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;

public final class ActivityCallback implements ResultCallback {
    private BaseActivity activity;

    public ActivityCallback(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onSuccess(Object payload, Integer flag) {
    }

    @Override
    public final void onFailure(Exception exception, Integer flag) {
        ErrorReporter.reportError(exception);
    }

    @Override
    public final void onPartial(Object payload, Integer flag) {
        this.activity.getHandler().sendEmptyMessage(10002);
    }

    @Override
    public final void onStatus(String messageId) {
    }
}
