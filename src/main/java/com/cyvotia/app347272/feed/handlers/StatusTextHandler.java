/*
 * Ends the loading state by hiding the progress spinner and showing the refresh control, then
 * shows the message's text value in an error dialog.
 */
package com.cyvotia.app347272.feed.handlers;

import android.os.Message;
import android.view.View;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.handler.ActivityMessageHandler;
import com.cyvotia.app347272.util.DialogUtils;

public final class StatusTextHandler implements ActivityMessageHandler {

    @Override public final void handleMessage(BaseActivity baseActivity, Message msg) {
        // Both views are used without null checks, so they must exist in the layout.
        View refresh = baseActivity.findViewById(R.id.slider_refresh);
        View progressWheel = baseActivity.findViewById(R.id.slider_progress);
        progressWheel.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);
        DialogUtils.showError(baseActivity, msg.getData().getString("text"));
    }
}
