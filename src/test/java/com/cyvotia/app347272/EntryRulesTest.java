/*
 * Tests entry-screen rules outside audio playback. LinkInterceptor picks a handler by URL scheme;
 * an entry with no author or date gets a header with only its title, and bare web and mail
 * addresses become links; and an intent naming an entry the store lacks sends the user back to
 * MainActivity. The entry tests use EntryTestSupport's addItem, openEntry, tapEntry and webView.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.activity.WebViewActivity;
import com.cyvotia.app347272.links.LinkHandler;
import com.cyvotia.app347272.links.LinkInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntryRulesTest extends EntryTestSupport {
	/** The scheme, in any case and with spaces around, picks the handler; the handler gets the URL as it came; the WebView never loads it. */
	@Test
	public void linkInterceptorRoutesByScheme() {
		List<String> got = new ArrayList<>();
		// Handlers in order for audio, video, map and anything else; each records its tag and the
		// URL it received.
		LinkInterceptor interceptor = new LinkInterceptor(u -> got.add("audio " + u), u -> got.add("video " + u),
				u -> got.add("map " + u), u -> got.add("other " + u));
		for (String url : new String[] {" PlayAudio://a", "playvideo://b", "SHOWMAP://c", "http://d/playaudio://", "mailto:e"}) {
			// A null view is passed, and each call still returns true, so nothing is loaded.
			assertTrue(interceptor.shouldOverrideUrlLoading(null, url));
		}
		// The audio entry keeps the URL's leading space, which is why two spaces follow "audio".
		assertEquals("[audio  PlayAudio://a, video playvideo://b, map SHOWMAP://c, other http://d/playaudio://, other mailto:e]", got.toString());
	}

	/** No author or date: no empty header lines; plain web and mail addresses in the content become links. */
	@Test
	public void entryWithoutAuthorOrDateShowsTitleAndLinkedContent() throws Exception {
		addItem("<item><title>Tickets</title><guid>" + HOST + "/news/7</guid>"
				+ "<description>Book at www.example.org or mail box@example.org.</description></item>");
		String page = webView(openEntry("Tickets")).getLastLoadDataWithBaseURL().data;
		// Compares everything from the title paragraph to the end of the page.
		String header = page.substring(page.indexOf("<p id='cyvotia-header-title'>"));
		assertEquals("<p id='cyvotia-header-title'>Tickets</p><p dir=\"ltr\">Book at <a href=\"http://www.example.org\">www.example.org</a>"
				+ " or mail <a href=\"mailto:box@example.org\">box@example.org</a>.</p>\n", header);
		assertFalse(page.contains("cyvotia-header-author'>") || page.contains("cyvotia-header-date'>"));
	}

	/** An entry the store doesn't have sends the user back to the main screen. */
	@Test
	public void missingEntryReturnsToMain() throws Exception {
		// The intent for a real entry, with entry_url replaced by one the store does not have.
		Intent tap = tapEntry("Harbour bridge reopens").putExtra("entry_url", HOST + "/news/99");
		WebViewActivity entry = Robolectric.buildActivity(WebViewActivity.class, tap).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
		// The entry screen finishes as well as starting the main screen.
		assertTrue(entry.isFinishing());
	}
}
