/*
 * Ad load callback for the main screen: adds the activity's adView to the given layout, shows that
 * layout, and then adds 50 dp to the content flipper's bottom margin.
 */
package com.cyvotia.app347272.activity;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.ads.AdLoadListener;
import com.cyvotia.app347272.util.DensityUtils;

final class MainLayoutInserter implements AdLoadListener {
    private MainActivity activity;
    private LinearLayout layout;

    MainLayoutInserter(final MainActivity activity, final LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }
    
    @Override
    public void onLoaded() {
        layout.addView(activity.adView);
        layout.setVisibility(LinearLayout.VISIBLE);
        ViewGroup group = (ViewGroup)
                activity.findViewById(R.id.main_content_flipper);
        // The cast requires the flipper's layout params to be FrameLayout params; otherwise a
        // ClassCastException is thrown.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)
                group.getLayoutParams();
        // The margin grows from its current value, so each onLoaded call adds another 50 dp,
        // converted to pixels for the screen density.
        params.bottomMargin = params.bottomMargin +
                DensityUtils.dpToPx(50);
        group.setLayoutParams(params);
    }
}
