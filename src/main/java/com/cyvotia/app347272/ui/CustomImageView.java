/*
 * ImageView that calls an optional OnLayoutListener after every layout pass, whether or not the
 * bounds changed, so a caller can act once the view has been sized.
 */
package com.cyvotia.app347272.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that tells its listener each time it has been laid out.
 */
public class CustomImageView extends ImageView {

	/**
	 * Callback with no arguments; a listener that needs the bounds must read them from the view.
	 */
	public interface OnLayoutListener {
		void onLayoutPerformed();
	}

	private OnLayoutListener onLayoutListener;

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnLayoutListener(OnLayoutListener listener) {
		this.onLayoutListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Runs after super, so the view's new bounds are already in place when the listener is
		// called.
		super.onLayout(changed, left, top, right, bottom);
		if (onLayoutListener != null) {
			onLayoutListener.onLayoutPerformed();
		}
	}
}
