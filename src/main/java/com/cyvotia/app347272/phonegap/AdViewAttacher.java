package com.cyvotia.app347272.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app347272.ads.AdLoadListener;

/**
 * When an ad is ready, we populate the PhoneGap view with the ad.
 */
final class AdViewAttacher implements AdLoadListener {
	/**
	 * Reads activity.adView at load time, so it sees the value set in onCreate.
	 */
	private PhoneGapTabActivity activity;
	private LinearLayout adLayout;

	/**
	 * Constructor, we must have the parent for the stuff.
	 * @param activity parent activity
	 */
	AdViewAttacher(PhoneGapTabActivity activity, LinearLayout adLayout) {
		this.activity = activity;
		this.adLayout = adLayout;
	}

	@Override
	public final void onLoaded() {
		// Attach it to the activity.  It should already be created at this point.
		adLayout.addView(activity.adView);
		// The ad area becomes visible only after the view has been added.
		adLayout.setVisibility(View.VISIBLE);
	}
}
