package com.cyvotia.app347272.image.callback;

import android.content.Context;

import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;

/**
 * This callback notifies a {@link BaseActivity} through its handler that an
 * image was loaded.
 */
public final class ActivityImageCallback implements ResultCallback {

    /**
     * Only a BaseActivity receives notifications; with any other context onPartial does nothing.
     */
    private Context context;

    /**
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public final void onFailure(final Exception e, final Integer flag) {
        // Failures are only reported; the activity gets no message for them.
        ErrorReporter.reportError(e);
    }

    /**
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public final void onPartial(Object obj, final Integer flag) {
        // The activity is notified on partial results, not in onSuccess, which does nothing.
        if (context instanceof BaseActivity) {
            // message code telling the activity that an image was loaded
            ((BaseActivity) context).getHandler().sendEmptyMessage(10004);
        }
    }

    /**
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public final void onStatus(final String status) {
    }

    /**
     * 
     * {@inheritDoc}
     * 
     */
    @Override
    public final void onSuccess(final Object obj, final Integer flag) {
    }

    /**
     * @param ctx
     *            the activity to be notified
     */
    public ActivityImageCallback(final Context ctx) {
        this.context = ctx;
    }

}
