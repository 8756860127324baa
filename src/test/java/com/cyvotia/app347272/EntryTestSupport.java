/*
 * Puts EntryScreenTest's entries on screen the way a user would. It edits the served files,
 * creates one MainActivity per test and reuses it, waits until the News list holds a row with the
 * wanted title, clicks that row and returns the intent MainActivity started. The other helpers
 * read Robolectric shadows of an entry's WebView and of the latest alert, and register an activity
 * that views http links. Data edits only count if made before the first tapEntry, since that call
 * is what creates MainActivity and starts the first load.
 */
package com.cyvotia.app347272;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.activity.WebViewActivity;
import com.cyvotia.app347272.feed.components.Entity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Opens entries as a user does: MainActivity lists the News feed, and a tap on a row starts the entry. */
abstract class EntryTestSupport extends AppTestSupport {
	/**
	 * EntryScreenTest compares the forwarded url extra of a notification launch against this
	 * value.
	 */
	static final String NEWS = HOST + "/feeds/news.xml";
	/**
	 * Created by the first tapEntry and reused by later taps in the same test, so every entry
	 * comes from the same list.
	 */
	MainActivity main;

	/** Edits a served file of the test's data copy (before the app first loads it). */
	void edit(String path, String from, String to) throws Exception {
		File file = new File(data, path);
		// A plain string replace: when from is absent, the file is rewritten unchanged and the
		// test fails later, not here.
		Files.write(file.toPath(), read(file).replace(from, to).getBytes(StandardCharsets.UTF_8));
	}

	void addItem(String item) throws Exception {
		// Inserts before the closing channel tag, so the new items come after every existing item
		// in the document.
		edit("feeds/news.xml", "</channel>", item + "</channel>");
	}

	static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** The intent MainActivity starts when the row titled title is tapped. */
	Intent tapEntry(String title) throws Exception {
		if (main == null) {
			main = Robolectric.buildActivity(MainActivity.class).setup().get();
		}
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// Holds the matched index for the lambda, with -1 meaning not found yet. When several rows
		// share the title, the last match wins.
		int[] row = {-1};
		// Rescans on every poll, because the adapter is null or short until the feed has loaded.
		waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				if (title.equals(((Entity) list.getAdapter().getItem(i)).getTitle())) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		// Builds the row's view and clicks it through the ListView, so MainActivity's item-click
		// listener runs as for a real tap.
		list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0], list.getAdapter().getItemId(row[0]));
		// Returns null if the click started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	/** Opens the entry and lets what it posted run (an audio entry's service connection). */
	WebViewActivity openEntry(String title) throws Exception {
		WebViewActivity entry = Robolectric.buildActivity(WebViewActivity.class, tapEntry(title)).setup().get();
		// Runs the tasks the activity posted to the main looper during setup, before the test
		// reads the page.
		shadowOf(Looper.getMainLooper()).idle();
		return entry;
	}

	static ShadowWebView webView(WebViewActivity entry) {
		return shadowOf((WebView) entry.findViewById(R.id.feed_entry_webview));
	}

	/** A tap on a link in the page: the WebView asks its client whether to load the URL. */
	static void tapLink(WebViewActivity entry, String url) {
		WebView view = (WebView) entry.findViewById(R.id.feed_entry_webview);
		// Calls the client directly and ignores its boolean. Tests check the started intent or the
		// alert instead.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
	}

	/** A browser is installed: it views http links. */
	static void installBrowser() {
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		// The activity must be known to the package manager before a filter can be attached. The
		// filter matches ACTION_VIEW with the default category and the http scheme, which page
		// links and the Link item resolve against.
		shadowOf(application().getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(application().getPackageManager()).addIntentFilterForActivity(browser, filter);
	}

	static String alertMessage() {
		// Reads the most recently shown dialog. This throws if no dialog has been shown yet.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
