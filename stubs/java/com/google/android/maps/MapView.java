/*
 * Stand-in for the Google Maps v1 add-on's MapView: no map tiles, a plain surface that keeps a
 * centre, a span (its zoom) and overlays, and draws the overlays at their points.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private GeoPoint center = new GeoPoint(0, 0);
	// The whole world until zoomed.
	private int latSpanE6 = 180000000;
	private int lonSpanE6 = 360000000;
	private ZoomControls zoomControls;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(Color.LTGRAY);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getLatitudeSpan() {
		return latSpanE6;
	}

	public int getLongitudeSpan() {
		return lonSpanE6;
	}

	/**
	 * Shows or removes zoom buttons that halve or double the span.
	 */
	public void setBuiltInZoomControls(boolean on) {
		if (on && zoomControls == null) {
			zoomControls = new ZoomControls(getContext());
			zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setSpan(latSpanE6 / 2, lonSpanE6 / 2);
				}
			});
			zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					setSpan(latSpanE6 * 2, lonSpanE6 * 2);
				}
			});
			addView(zoomControls);
		} else if (!on && zoomControls != null) {
			removeView(zoomControls);
			zoomControls = null;
		}
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	void setSpan(int latSpan, int lonSpan) {
		// Keeps any span from 1 up to the whole world exactly as given, whereas the real map snaps
		// zoomToSpan to its zoom levels.
		latSpanE6 = Math.max(1, Math.min(latSpan, 180000000));
		lonSpanE6 = Math.max(1, Math.min(lonSpan, 360000000));
		invalidate();
	}

	/**
	 * Screen position of a point: the centre is in the middle, the span fills the view.
	 */
	void toPixels(GeoPoint point, Point out) {
		long dLon = point.getLongitudeE6() - center.getLongitudeE6();
		long dLat = point.getLatitudeE6() - center.getLatitudeE6();
		out.x = getWidth() / 2 + (int) (dLon * getWidth() / lonSpanE6);
		out.y = getHeight() / 2 - (int) (dLat * getHeight() / latSpanE6);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children (the zoom buttons) sit at the bottom centre.
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = (r - l - child.getMeasuredWidth()) / 2;
			int top = b - t - child.getMeasuredHeight();
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
	}
}
