/*
 * Drives WebViewActivity the way the app reaches it: through a tapped row of the News list built
 * by EntryTestSupport, or through a launch intent. Each test then reads what the Robolectric
 * shadows recorded: the HTML passed to loadDataWithBaseURL, the intents that were started, alert
 * messages and whether the activity is finishing. Edits to the served feed or section config must
 * come before the first openEntry or tapEntry, because that call creates MainActivity and triggers
 * the first load. Until installBrowser runs, nothing can view http links, so actions that would
 * open one show an alert instead.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.cyvotia.app347272.activity.FeedLaunchActivity;
import com.cyvotia.app347272.activity.MapViewActivity;
import com.cyvotia.app347272.activity.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EntryScreenTest extends EntryTestSupport {
	/** The tapped entry's page: main.css, the section's snippets, the coloured header, the content and its map button. */
	@Test
	public void tappedEntryShowsItsPage() throws Exception {
		// The edit puts the section's css and js snippets right after its name. The page check
		// below expects them straight after main.css, style before script.
		edit("configs/1001.json", "\"name\": \"News\",", "\"name\": \"News\", \"css_snippet\": \"<style>p{}</style>\", \"js_snippet\": \"<script>go()</script>\",");
		WebViewActivity entry = openEntry("Harbour bridge reopens");

		// The page is loaded with the server root as base URL, so any relative link in entry
		// content resolves against HOST.
		assertEquals(HOST + "/", webView(entry).getLastLoadDataWithBaseURL().baseUrl);
		String page = webView(entry).getLastLoadDataWithBaseURL().data;
		String css = read(new File("src/main/assets/main.css"));
		// All three header rules (title, author, date) end with this same colour rule.
		String colour = "color:rgb(16,32,96)}";
		// The prefix stops after the day, month and year of the date, so the rest of the date line
		// is not pinned.
		assertTrue(page, page.startsWith("<style>" + css + "</style><style>p{}</style><script>go()</script><style>#cyvotia-header-title {font-size:16pt;"
				+ colour + "#cyvotia-header-author {font-size:12pt;" + colour + "#cyvotia-header-date {font-size:10pt;" + colour + "</style>"
				+ "<p id='cyvotia-header-title'>Harbour bridge reopens</p><p id='cyvotia-header-author'>city@example.org (City Desk)</p>"
				+ "<p id='cyvotia-header-date'>14 Dec 2026 "));
		// This entry has coordinates, so the map button comes right before the content at the end
		// of the page.
		assertTrue(page, page.endsWith("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>Map</span></a>"
				+ "<p>The harbour bridge is open to traffic again after <b>three weeks</b> of repairs. See <a href=\"" + HOST + "/pages/about.html\">details</a>.</p>"));
		// The entry has no audio or video, so neither play link may appear anywhere in the page.
		assertFalse(page.contains("playaudio://") || page.contains("playvideo://"));
	}

	/** Share sends the title, URL and app name through a chooser; Link opens the entry outside, or tells it can't. */
	@Test
	public void menuSharesTheEntryAndOpensItsLink() throws Exception {
		WebViewActivity entry = openEntry("Harbour bridge reopens");
		// clickMenuItem reports whether the activity's menu handling returned true. Share hands an
		// ACTION_SEND wrapped in a chooser.
		assertTrue(shadowOf(entry).clickMenuItem(R.id.mnu_share));
		Intent chooser = shadowOf(entry).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("Share", send.getStringExtra(Intent.EXTRA_TITLE));
		assertEquals("Harbour bridge reopens " + HOST + "/news/1 (shared from Cyvotia News Live)", send.getStringExtra(Intent.EXTRA_TEXT));

		// With nothing able to view http links, the Link item returns false and shows an alert
		// that carries the entry URL instead of starting anything.
		assertFalse(shadowOf(entry).clickMenuItem(R.id.mnu_link));
		assertEquals("This entry has no link: " + HOST + "/news/1", alertMessage());
		installBrowser();
		// Once the browser is registered, the same item starts ACTION_VIEW on the entry's URL.
		assertTrue(shadowOf(entry).clickMenuItem(R.id.mnu_link));
		Intent view = shadowOf(entry).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(HOST + "/news/1", view.getDataString());
	}

	/** Links in a page open outside; a YouTube entry opens outside and closes; a bare geo entry opens its map. */
	@Test
	public void linksOpenOutsideAndSpecialEntriesLeaveAtOnce() throws Exception {
		// Two extra items: one linking to a YouTube watch page, and one with only a guid and geo
		// coordinates, with no link or description.
		addItem("<item><title>Festival on YouTube</title><link>http://www.youtube.com/watch?v=fest</link>"
				+ "<guid>" + HOST + "/news/4</guid><description>On video.</description></item>"
				+ "<item><title>Ferry pier</title><guid>" + HOST + "/news/5</guid><geo:lat>59.9</geo:lat><geo:long>10.7</geo:long></item>");
		WebViewActivity entry = openEntry("Harbour bridge reopens");
		tapLink(entry, HOST + "/pages/about.html");
		// With no browser, a tapped page link starts nothing, and its alert text leaves out the
		// URL, unlike the menu's Link alert.
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertEquals("This entry has no link", alertMessage());
		installBrowser();
		tapLink(entry, HOST + "/pages/about.html");
		assertEquals(HOST + "/pages/about.html", shadowOf(entry).getNextStartedActivity().getDataString());

		// During setup the YouTube entry starts its link for a result and stays open. Only the
		// returned result, here a cancel, makes it finish.
		WebViewActivity youtube = Robolectric.buildActivity(WebViewActivity.class, tapEntry("Festival on YouTube")).setup().get();
		IntentForResult watch = shadowOf(youtube).getNextStartedActivityForResult();
		assertEquals("http://www.youtube.com/watch?v=fest", watch.intent.getDataString());
		assertFalse(youtube.isFinishing());
		shadowOf(youtube).receiveResult(watch.intent, Activity.RESULT_CANCELED, null);
		assertTrue(youtube.isFinishing());

		// The bare geo entry starts MapViewActivity for a result, with lat, long and caption
		// extras taken from the item, and never loads a page into its WebView.
		WebViewActivity pier = Robolectric.buildActivity(WebViewActivity.class, tapEntry("Ferry pier")).setup().get();
		Intent map = shadowOf(pier).getNextStartedActivityForResult().intent;
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("59.9 10.7 Ferry pier", map.getStringExtra("lat") + " " + map.getStringExtra("long") + " " + map.getStringExtra("caption"));
		assertNull(webView(pier).getLastLoadDataWithBaseURL());
	}

	/** The audio notification's launch: loading screen, the feed loads, then the entry opens with the same extras. */
	@Test
	public void notificationLaunchLoadsTheFeedThenOpensTheEntry() throws Exception {
		// Carries the extras the audio notification sends: the feed URL and the entry's own URL
		// (news/2).
		Intent note = new Intent(application(), FeedLaunchActivity.class).putExtra("url", NEWS).putExtra("entry_url", HOST + "/news/2");
		FeedLaunchActivity launch = Robolectric.buildActivity(FeedLaunchActivity.class, note).setup().get();
		ArrayList<View> loading = new ArrayList<>();
		// Exactly one view may show the loading text while the feed is fetched.
		launch.getWindow().getDecorView().findViewsWithText(loading, "Loading...", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, loading.size());
		// A one-element array lets the waitFor lambda hand the started intent back out.
		Intent[] next = new Intent[1];
		// Polls until FeedLaunchActivity has loaded the feed and started the next activity.
		waitFor(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
		assertEquals(WebViewActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals(NEWS + " " + HOST + "/news/2", next[0].getStringExtra("url") + " " + next[0].getStringExtra("entry_url"));
		assertTrue(launch.isFinishing());
		// Opening the forwarded intent must show the entry named by entry_url, the weekly talk
		// rather than the first row.
		WebViewActivity entry = Robolectric.buildActivity(WebViewActivity.class, next[0]).setup().get();
		assertTrue(webView(entry).getLastLoadDataWithBaseURL().data.contains("<p id='cyvotia-header-title'>Mayor's weekly talk</p>"));
	}
}
