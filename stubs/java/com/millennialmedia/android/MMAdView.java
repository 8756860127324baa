/*
 * Stand-in for Millennial Media's MMAdView: fetches no ad. Once callForAd() is called it shows a
 * plain placeholder, a solid colour with the word "Ad", sized from the "width"/"height" metadata.
 */
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.Hashtable;

public class MMAdView extends View {
	private final Hashtable metadata;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean adShown = false;

	public MMAdView(Activity context, String apid, String adType, int refreshInterval, boolean accelerate, Hashtable metadata) {
		super(context);
		// apid, adType, refreshInterval and accelerate are ignored, whereas the real view uses
		// them to request and refresh its ads.
		this.metadata = metadata;
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void callForAd() {
		adShown = true;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize(sizeFromMetadata("width", MeasureSpec.getSize(widthMeasureSpec)), widthMeasureSpec);
		int height = resolveSize(sizeFromMetadata("height", (int) (50 * getResources().getDisplayMetrics().density)), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	private int sizeFromMetadata(String key, int fallback) {
		Object value = metadata != null ? metadata.get(key) : null;
		try {
			return value != null ? Integer.parseInt(value.toString()) : fallback;
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!adShown) {
			return;
		}
		canvas.drawColor(Color.DKGRAY);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getHeight() / 2f);
		canvas.drawText("Ad", getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
	}
}
