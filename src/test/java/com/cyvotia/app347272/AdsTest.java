/*
 * Robolectric tests of the ad area for each ad type. Each test rewrites ad_type in the served
 * config, opens MainActivity until its feed list shows three rows, then inspects the first child
 * of the ad marker layout: the banner image for debug, a WebView for custom, an MMAdView for
 * millennial, and nothing for an unknown or blank type or when offline. Tests also drive the
 * screens through pause, stop and destroy to show that they close without errors.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.activity.WebViewActivity;
import com.millennialmedia.android.MMAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AdsTest extends AppTestSupport {
	/** Serves configuration.ad_type = type in the build's config. */
	private void serveAdType(String type) throws Exception {
		// Edits configs/1001.json under data in place, so the change holds for the rest of the
		// test.
		File config = new File(data, "configs/1001.json");
		String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// Plain text replace of the debug setting; if the file's spacing differed, the config
		// would stay unchanged.
		Files.write(config.toPath(), json.replace("\"ad_type\": \"debug\"", "\"ad_type\": \"" + type + "\"").getBytes(StandardCharsets.UTF_8));
	}

	private static ActivityController<MainActivity> openMain() throws Exception {
		// setup runs create, start, resume and visible before returning the controller.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = (ListView) main.get().findViewById(R.id.feedview);
		// Passes waitFor the condition that the adapter exists and holds three rows, so the feed
		// has loaded before any assertion.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		return main;
	}

	private static View adIn(android.app.Activity activity, int marker) {
		ViewGroup layout = (ViewGroup) activity.findViewById(marker);
		// Null unless the marker layout is visible and has a child, so a hidden or empty ad area
		// reads as no ad.
		return layout.getVisibility() == View.VISIBLE && layout.getChildCount() > 0 ? layout.getChildAt(0) : null;
	}

	private static void assertBanner(View ad) {
		// Compares the resource id the drawable was created from, read through its shadow, rather
		// than the bitmap.
		assertEquals(R.drawable.banner, shadowOf(((ImageView) ad).getDrawable()).getCreatedFromResId());
	}

	/** "debug" puts the banner image in the main and entry screens, which close cleanly (html screen: HtmlSectionTest). */
	@Test
	public void debugBannerOnMainAndEntryScreens() throws Exception {
		ActivityController<MainActivity> main = openMain();
		assertBanner(adIn(main.get(), R.id.ad_marker));

		ListView list = (ListView) main.get().findViewById(R.id.feedview);
		// The click only records the started intent on the shadow, so the entry screen is built by
		// hand from that intent.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent entryIntent = shadowOf(main.get()).getNextStartedActivity();
		ActivityController<WebViewActivity> entry = Robolectric.buildActivity(WebViewActivity.class, entryIntent).setup();
		assertBanner(adIn(entry.get(), R.id.web_ad_marker));
		// The entry screen is torn down before the main one.
		entry.pause().stop().destroy();

		main.pause().stop().destroy();
	}

	/** "custom" shows a WebView of custom_ad_tag.html once the page loads; its links open outside the app. */
	@Test
	public void customAdShowsTagPageAndOpensLinksOutside() throws Exception {
		serveAdType("custom");
		ActivityController<MainActivity> main = openMain();
		// Before the page loads, the marker holds no visible ad.
		assertNull(adIn(main.get(), R.id.ad_marker));
		// the ad view MainActivity made is not shown until its page has loaded, which the WebView tells its client
		WebView ad = ReflectionHelpers.getField(main.get(), "adView");
		String page = "file:///android_asset/custom_ad_tag.html";
		assertEquals(page, shadowOf(ad).getLastLoadedUrl());
		// The client's onPageFinished is called by hand, since the shadow WebView loads nothing
		// itself.
		shadowOf(ad).getWebViewClient().onPageFinished(ad, page);
		assertSame(ad, adIn(main.get(), R.id.ad_marker));

		String link = HOST + "/pages/about.html";
		// True means the ad WebView does not follow the link itself; the link instead goes out as
		// an ACTION_VIEW intent with the same data.
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, link));
		Intent opened = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(link, opened.getDataString());

		main.pause().stop().destroy();
		// Destroying the activity must also destroy the ad WebView.
		assertTrue(shadowOf(ad).wasDestroyCalled());
	}

	/** A "custom" ad page that fails to load still ends its load; a link no app can open is ignored. */
	@Test
	public void customAdPageErrorEndsLoadAndUnopenableLinkIsIgnored() throws Exception {
		serveAdType("custom");
		ActivityController<MainActivity> main = openMain();
		WebView ad = ReflectionHelpers.getField(main.get(), "adView");
		// After a load failure the ad is shown, just as after onPageFinished, so an error also
		// ends the load.
		shadowOf(ad).getWebViewClient().onReceivedError(ad, -2, "net::ERR_NAME_NOT_RESOLVED", "file:///android_asset/custom_ad_tag.html");
		assertSame(ad, adIn(main.get(), R.id.ad_marker));

		// With checkActivities on, starting an intent that no activity handles throws, so the next
		// assertion passes only if the ad's client absorbs that failure.
		shadowOf(application()).checkActivities(true);
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "unknownscheme:offer"));
		main.pause().stop().destroy();
	}

	/** "millennial" shows the MMAdView as wide as the screen; refresh and a section tap call for a new ad. */
	@Test
	@Config(qualifiers = "xhdpi")
	public void millennialAdReloadsOnRefreshAndSectionTap() throws Exception {
		serveAdType("millennial");
		ActivityController<MainActivity> main = openMain();
		MMAdView ad = (MMAdView) adIn(main.get(), R.id.ad_marker);
		// widthPixels under the xhdpi qualifier; the MMAdView metadata must carry it as a decimal
		// string.
		int width = main.get().getResources().getDisplayMetrics().widthPixels;
		assertEquals(String.valueOf(width), ReflectionHelpers.<java.util.Hashtable>getField(ad, "metadata").get("width"));
		// Clearing the invalidated flag first makes each later check count only the refresh or the
		// tap.
		shadowOf(ad).clearWasInvalidated();
		assertTrue(shadowOf(main.get()).clickMenuItem(R.id.mnu_refresh));
		assertTrue(shadowOf(ad).wasInvalidated());

		shadowOf(ad).clearWasInvalidated();
		ListView sections = (ListView) main.get().findViewById(R.id.section_list);
		// Taps the second row of the section list.
		sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
		assertTrue(shadowOf(ad).wasInvalidated());
		main.pause().stop().destroy();
	}

	/** An ad_type with no provider leaves an unattached placeholder, and the main and entry screens still close. */
	@Test
	public void unattachedAdClosesCleanly() throws Exception {
		serveAdType("none");
		ActivityController<MainActivity> main = openMain();
		// The unknown provider leaves no visible ad, yet both screens must still get through
		// destroy.
		assertNull(adIn(main.get(), R.id.ad_marker));
		ListView list = (ListView) main.get().findViewById(R.id.feedview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Robolectric.buildActivity(WebViewActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().pause().stop().destroy();
		main.pause().stop().destroy();
	}

	/** AdsModule makes no ad while the device is offline, nor with a blank ad_type. */
	@Test
	public void noAdOfflineOrWithBlankType() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) application().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is saved so it can be restored for the second half.
		NetworkInfo network = cm.getActiveNetworkInfo();
		// A null active network is the offline case for getActiveNetworkInfo.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Built without openMain, so the offline launch does not wait for three feed rows.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// No ad view is made, and the marker is hidden.
		assertNull(ReflectionHelpers.getField(main.get(), "adView"));
		assertEquals(View.GONE, main.get().findViewById(R.id.ad_marker).getVisibility());
		main.pause().stop().destroy();

		shadowOf(cm).setActiveNetworkInfo(network);
		// Deletes the config.json kept in the files directory before the blank ad_type is served.
		new File(application().getFilesDir(), "config.json").delete();
		serveAdType("");
		main = openMain();
		assertNull(ReflectionHelpers.getField(main.get(), "adView"));
		assertEquals(View.GONE, main.get().findViewById(R.id.ad_marker).getVisibility());
		main.pause().stop().destroy();
	}
}
