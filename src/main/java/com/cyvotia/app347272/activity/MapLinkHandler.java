/*
 * Opens MapViewActivity for the entry's geo point when the page's map link is clicked, passing
 * latitude, longitude and title as the lat, long and caption extras.
 */
package com.cyvotia.app347272.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.links.LinkHandler;

/**
 * Listens for clicks on the show map button and responds by opening the map view
 * activity configured with geo parameters from the current entry.
 */
final class MapLinkHandler implements LinkHandler {
	private WebViewActivity activity;
	private Entity entry;
	private Context context;
	
	public MapLinkHandler(WebViewActivity activity, Context mapContext, Entity entry) {
		this.activity = activity;
		this.entry = entry;
		this.context = mapContext;
	}

	@Override
	public final void handle(String url) {
		// The intent is built against the supplied context but started from the activity.
		Intent intent = new Intent(context, MapViewActivity.class);
		intent.putExtra("lat", entry.getGeoPointLat());
		intent.putExtra("long", entry.getGeoPointLong());
		intent.putExtra("caption", entry.getTitle());
		activity.startActivity(intent);
	}
}
