/*
 * Switches the activity to its error view after a failed load and shows a message resolved from
 * the result code. It also hides the progress spinner and shows the refresh control.
 */
package com.cyvotia.app347272.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.cache.ResultMessages;
import com.cyvotia.app347272.handler.ActivityMessageHandler;

public final class ErrorHandler implements ActivityMessageHandler {

    @Override public final void handleMessage(BaseActivity baseActivity, Message msg) {
        TextView sliderText = (TextView) baseActivity.findViewById(R.id.slider_text);
        TextView text = (TextView) baseActivity.findViewById(R.id.error_text);
        // Bundle.getInt returns 0 for an absent key, so a message without result or view passes 0
        // on.
        int resultCode = msg.getData().getInt("result");
        int originalViewId = msg.getData().getInt("view");
        String section = msg.getData().getString("section");

        text.setText(ResultMessages.resolveMessage(baseActivity, resultCode));
        sliderText.setText("Aw Snap!");

        // These views and both text views are used without null checks, so they must exist in the
        // activity's layout.
        View refresh = baseActivity.findViewById(R.id.slider_refresh);
        View progressWheel = baseActivity.findViewById(R.id.slider_progress);
        progressWheel.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);


        AppComponentManager.getInstance().getContentSwitcher().showView(R.id.errorview, originalViewId, section);
    }
}
