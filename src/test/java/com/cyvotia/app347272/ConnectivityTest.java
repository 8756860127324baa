/*
 * Follows airplane mode and network changes from broadcasts into ConnectionModule's state. It also
 * checks that, while offline, an album image load ends with the no-connection result and a feed
 * section shows the no-connection text. airplaneMode reproduces the device's order of changes, and
 * state idles the main looper so the receiver has run before the state is read.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app347272.activity.AlbumImageActivity;
import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.cache.loader.Loadable;
import com.cyvotia.app347272.module.ConnectionState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTest extends AppTestSupport {
	/**
	 * Compared as-is with the Loadable's result code.
	 */
	private static final int RESULT_FAIL_NO_CONNECTION = 268439824;

	/** Turns airplane mode on or off as the device does: the setting, the network, then the broadcast. */
	private static void airplaneMode(boolean on, NetworkInfo network) {
		// The setting and the network are changed before the broadcast, so the receiver reads the
		// new values when it runs.
		ShadowSettings.setAirplaneMode(on);
		ConnectivityManager cm = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With airplane mode on there is no active network; turning it off restores the network
		// that was saved.
		shadowOf(cm).setActiveNetworkInfo(on ? null : network);
		application().sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on));
	}

	private static ConnectionState state() {
		// Delivers pending broadcasts on the main looper before the state is read.
		shadowOf(Looper.getMainLooper()).idle();
		return AppComponentManager.getInstance().getConnectionModule().getConnectionState();
	}

	/**
	 * The manifest's ConnectivityReceiver follows airplane mode and the network into ConnectionModule; meanwhile an
	 * album image and a section's feed end in RESULT_FAIL_NO_CONNECTION.
	 */
	@Test
	public void airplaneModeStopsImageAndFeedFetches() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Row 3 is the section that shows the album grid in this data.
		sections.performItemClick(sections.getAdapter().getView(3, null, sections), 3, 3);
		GridView album = (GridView) main.findViewById(R.id.albumview);
		waitFor(() -> album.getAdapter() != null && album.getAdapter().getCount() == 3);
		assertEquals(ConnectionState.CONNECTED, state());
		ConnectivityManager cm = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the same network can be restored later.
		NetworkInfo network = cm.getActiveNetworkInfo();

		airplaneMode(true, network);
		assertEquals(ConnectionState.AIRPLANE_MODE, state());

		album.performItemClick(album.getAdapter().getView(1, null, album), 1, 1);
		AlbumImageActivity image = Robolectric.buildActivity(AlbumImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ViewFlipper flipper = (ViewFlipper) image.findViewById(R.id.album_content_flipper);
		// Child 2 is the failure view.
		waitFor(() -> flipper.getDisplayedChild() == 2);
		// The image cache entry is keyed by the full image URL, and its result records why the
		// load ended.
		Loadable ref = (Loadable) AppComponentManager.getInstance().getImageCacheModule().getImageCache().get(HOST + "/images/photo2.png");
		assertEquals(RESULT_FAIL_NO_CONNECTION, ref.getResult());

		// Row 1 opens a feed section, which also cannot load while offline.
		sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
		TextView error = (TextView) main.findViewById(R.id.error_text);
		waitFor(() -> "No Internet Connection".equals(error.getText().toString()));

		airplaneMode(false, network);
		assertEquals(ConnectionState.CONNECTED, state());
		// the network drops with airplane mode off, then comes back
		shadowOf(cm).setActiveNetworkInfo(null);
		application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Only "not connected" is asserted here, not which state it is.
		assertNotEquals(ConnectionState.CONNECTED, state());
		shadowOf(cm).setActiveNetworkInfo(network);
		application().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertEquals(ConnectionState.CONNECTED, state());
		// Runs the rest of the lifecycle so the receiver and the modules are torn down.
		controller.pause().stop().destroy();
	}
}
