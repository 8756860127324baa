/*
 * Shows the error view with a fixed no-connection message in both the slider title and the error
 * text, and swaps the progress spinner for the refresh control. Unlike ErrorHandler, it reads no
 * result code, only the original view id and section.
 */
package com.cyvotia.app347272.feed.handlers;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.activity.BaseActivity;
import com.cyvotia.app347272.handler.ActivityMessageHandler;

public final class NoInternetHandler implements ActivityMessageHandler {
    @Override public final void handleMessage(BaseActivity baseActivity, Message msg) {
        TextView sliderText = (TextView) baseActivity.findViewById(R.id.slider_text);
        TextView text = (TextView) baseActivity.findViewById(R.id.error_text);
        int originalViewId = msg.getData().getInt("view");
        String section = msg.getData().getString("section");

        text.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");


        // Neither view is null-checked, so both must exist in the activity's layout.
        View refresh = baseActivity.findViewById(R.id.slider_refresh);
        View progressWheel = baseActivity.findViewById(R.id.slider_progress);
        progressWheel.setVisibility(View.GONE);
        refresh.setVisibility(View.VISIBLE);

        AppComponentManager.getInstance().getContentSwitcher().showView(R.id.errorview, originalViewId, section);
    }
}
