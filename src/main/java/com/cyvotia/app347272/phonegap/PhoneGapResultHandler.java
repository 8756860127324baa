package com.cyvotia.app347272.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app347272.config.ModuleConfig;
import com.cyvotia.app347272.section.SectionClickListener;

/**
 * Closes the activity instead of opening the section itself.
 */
public final class PhoneGapResultHandler extends SectionClickListener {
	/**
	 * Constructor with parent activity.
	 * @param activity calling parent
	 */
	public PhoneGapResultHandler(Activity activity, View adView) {
		super(activity, adView);
	}

	@Override
	protected final void openSection(ModuleConfig config, int idx) {
		// The section index, counted from RESULT_FIRST_USER, becomes the result code, so the caller
		// learns which section was picked and tells the first one from a cancel.
		activity.setResult(Activity.RESULT_FIRST_USER + idx);
		activity.finish();

		// Close without a transition animation.
		activity.overridePendingTransition(0, 0);
	}
}
