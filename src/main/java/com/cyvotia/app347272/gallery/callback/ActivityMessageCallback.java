/*
 * ResultCallback that reports failures through ErrorReporter. On each partial result it posts an
 * empty message 10005 to the context's handler, but only when the context is a BaseActivity.
 * Success and status calls do nothing.
 */
package com.cyvotia.app347272.gallery.callback;

import android.content.Context;

import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;

public final class ActivityMessageCallback implements ResultCallback {
    private Context context;

    public ActivityMessageCallback(Context context) {
        this.context = context;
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
        // Any other Context, such as an application context, drops the partial notification
        // without any message.
        if (this.context instanceof BaseActivity) {
            ((BaseActivity) this.context).getHandler().sendEmptyMessage(10005);
        }
    }

    @Override
    public final void onStatus(String messageId) {
    }
}
