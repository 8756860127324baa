/*
 * Shows a single pin at a latitude and longitude passed as string extras, centred and zoomed on a
 * map with built-in zoom controls. The parsed degrees are kept in fields so the find-address menu
 * item can reverse-geocode the point and open the result in another maps app. Any activity result
 * for request 9000 closes this screen.
 */
package com.cyvotia.app347272.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.overlay.PinOverlay;
import com.cyvotia.app347272.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
	/**
	 * Degrees as parsed from the extras, read again by the geocoder lookup.
	 */
	private double longitude;
	private double latitude;
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this call precedes
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);

        final MapView map = (MapView)findViewById(R.id.feed_map_view);
        map.setBuiltInZoomControls(true);

        final String longitude = getIntent().getExtras().getString("long");
        final String latitude = getIntent().getExtras().getString("lat");
        final String caption = getIntent().getExtras().getString("caption");

        // parseDouble throws for a missing or non-numeric extra, so "long" and "lat" must both be
        // numeric strings.
        this.longitude = Double.parseDouble(longitude);
        this.latitude = Double.parseDouble(latitude);

        GeoPoint geoPoint;
        Double geoLong = this.longitude * 1E6;
        // Example: latitude 48.85 becomes 48850000.0, and intValue below drops any fraction left
        // after scaling.
        Double geoLat = this.latitude * 1E6;

        // GeoPoint takes latitude then longitude in millionths of a degree.
        geoPoint = new GeoPoint(geoLat.intValue(), geoLong.intValue());

        List<Overlay> mapOverlays = map.getOverlays();
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        PinOverlay overlay = new PinOverlay(drawable);
		// The caption is used as both the item's title and its snippet.
		OverlayItem overlayitem = new OverlayItem(geoPoint, caption, caption);

		map.getController().animateTo(geoPoint);
        // Spans are also in millionths of a degree, so 10000 asks for about a hundredth of a
        // degree each way.
        map.getController().zoomToSpan(10000, 10000);

		overlay.addItem(overlayitem);
        mapOverlays.add(overlay);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
    	switch (item.getItemId()) {
            case R.id.mnu_find_address:
                // look up the address of the point and show it in a maps app
            	Geocoder geocoder = new Geocoder(this, Locale.getDefault());
            	try {
					// At most one address is requested; an empty list opens nothing, but the item
					// still counts as handled.
					List<Address> foundAddresses = geocoder.getFromLocation(latitude, longitude, 1);
					if(foundAddresses.size() > 0){
						String address = AddressFormatter.formatAddress(foundAddresses.get(0));
						// The geo:0,0?q= form asks the maps app to search for the text instead of
						// showing a coordinate.
						Uri uri = Uri.parse("geo:0,0?q="+address);
						startActivity(new Intent(Intent.ACTION_VIEW, uri));
					}
				} catch (IOException e) {
					ErrorReporter.reportError(e);
				}
                handled = true;
                break;
        }
		return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if (requestCode == 9000) {
    		finish();
    	}
    }
}
