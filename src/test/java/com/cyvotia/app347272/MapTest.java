/*
 * Checks the map path of an entry: the showmap link in WebViewActivity starts MapViewActivity,
 * which centres on the entry's point and shows one pin. The Find address menu item then
 * reverse-geocodes that point and opens a geo: query. DeviceGeocoder shadows Geocoder so that the
 * answer is fixed and the coordinates asked about are recorded.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;

import com.cyvotia.app347272.activity.MapViewActivity;
import com.cyvotia.app347272.activity.WebViewActivity;
import com.cyvotia.app347272.overlay.PinOverlay;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MapTest.DeviceGeocoder.class)
public class MapTest extends EntryTestSupport {
	/** The device's geocoder: it knows one address, and keeps the point it was asked about. */
	@Implements(Geocoder.class)
	public static class DeviceGeocoder {
		/**
		 * Static, because the shadow instance is made by Robolectric and the test reads the value
		 * afterwards; it holds latitude and longitude joined as Java prints doubles, for example
		 * "59.9139,10.7522".
		 */
		static String asked;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			asked = latitude + "," + longitude;
			// A single address whose parts the app joins into the geo: query.
			Address address = new Address(Locale.UK);
			address.setFeatureName("Harbour Bridge");
			address.setAddressLine(0, "Kai 1");
			address.setLocality("Oslo");
			address.setCountryName("Norway");
			return Collections.singletonList(address);
		}
	}

	/** Map on an entry with a point: centred there, with a pin captioned with the title; Find address opens geo:. */
	@Test
	public void mapShowsTheEntrysPointAndFindsItsAddress() throws Exception {
		WebViewActivity entry = openEntry("Harbour bridge reopens");
		assertTrue(webView(entry).getLastLoadDataWithBaseURL().data.contains("href='showmap://"));
		// Only the scheme of the link matters; the text after it is ignored.
		tapLink(entry, "showmap://this-does-not-matter");
		Intent show = shadowOf(entry).getNextStartedActivity();
		MapViewActivity map = Robolectric.buildActivity(MapViewActivity.class, show).setup().get();

		MapView view = (MapView) map.findViewById(R.id.feed_map_view);
		GeoPoint center = view.getMapCenter();
		// Points are in microdegrees: 59.9139 × 1,000,000 = 59913900 and 10.7522 × 1,000,000 =
		// 10752200, matching the coordinates the geocoder is asked about below.
		assertEquals("59913900,10752200", center.getLatitudeE6() + "," + center.getLongitudeE6());
		PinOverlay pins = (PinOverlay) view.getOverlays().get(0);
		assertEquals(1, pins.size());
		assertEquals(center, pins.getItem(0).getPoint());
		assertEquals("Harbour bridge reopens", pins.getItem(0).getTitle());

		assertTrue(shadowOf(map).clickMenuItem(R.id.mnu_find_address));
		assertEquals("59.9139,10.7522", DeviceGeocoder.asked);
		Intent geo = shadowOf(map).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, geo.getAction());
		// The feature name, address line, locality and country are joined with spaces after
		// geo:0,0?q=.
		assertEquals("geo:0,0?q=Harbour Bridge Kai 1 Oslo Norway", geo.getData().toString());
	}
}
