/*
 * Tests MainActivity against the served data. Each test starts the activity, waits with waitFor
 * until the feed list shows the expected titles, then works the section drawer, the refresh
 * controls, back navigation or a restart. It checks the list, the handle text, the error view and
 * the Entity table. The helpers at the end read state straight from views and the database: titles
 * reads adapter items, row reads laid-out children and shown gives the flipper's visible child.
 * read and write change the served files; write must come before the download it is meant to
 * affect.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.feed.FeedManager;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.util.DateFormats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class FeedSectionTest extends AppTestSupport {
	static final String NEWS = HOST + "/feeds/news.xml";

	/** Job 1: the first section opens with the handle's progress texts; the drawer lists and opens sections. */
	@Test
	public void firstSectionOpensAndDrawerOpensAnother() throws Exception {
		// Only created, so the watcher below is attached before start and resume and catches every
		// text the handle shows during the first load.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		MainActivity main = controller.get();
		TextView handle = (TextView) main.findViewById(R.id.slider_text);
		List<String> texts = new ArrayList<>();
		handle.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int a, int b, int c) {}
			public void onTextChanged(CharSequence s, int a, int b, int c) {}
			public void afterTextChanged(Editable s) { texts.add(s.toString()); }
		});
		controller.start().resume().visible();
		// Waits for both the three News titles and the handle's final text, so its last change is
		// already in texts.
		waitFor(() -> titles(main).size() == 3 && handle.getText().toString().equals("News"));
		assertEquals(R.id.feedview, shown(main));
		// A progress text is net_downloading followed by a percentage or a KB count with thousands
		// commas, such as 42% or 1,024KB. One such text must occur.
		String downloading = Pattern.quote(main.getString(R.string.net_downloading)) + "(\\d+%|[\\d,]+KB)";
		assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches(downloading)));
		assertEquals("News", texts.get(texts.size() - 1));

		TextView header = (TextView) main.findViewById(R.id.titletext);
		assertEquals("Cyvotia News Live", header.getText().toString());
		// The title bar colour comes from the section config and is compared as a packed colour
		// int.
		assertEquals(Color.rgb(32, 64, 128), ((ColorDrawable) header.getBackground()).getColor());

		ListView sections = (ListView) main.findViewById(R.id.section_list);
		String[] names = {"News", "Tech", "Sport", "Photos", "Messages", "About"};
		assertEquals(names.length, sections.getAdapter().getCount());
		for (int i = 0; i < names.length; i++) {
			View row = sections.getAdapter().getView(i, null, sections);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			// Each section row shows its name and has an icon drawable set.
			assertNotNull(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable());
		}
		SlidingDrawer drawer = (SlidingDrawer) main.findViewById(R.id.slider);
		// The drawer is opened first so the test can check that choosing a section closes it.
		drawer.open();
		openSection(main, "Tech");
		assertFalse(drawer.isOpened());
		// Right after the choice the handle shows Loading..., until the Tech feed arrives.
		assertEquals("Loading...", handle.getText().toString());
		waitFor(() -> handle.getText().toString().equals("Tech"));
		assertEquals("New library opens its maker space", titles(main).get(0));
		assertEquals(2, titles(main).size());
	}

	/** Job 2: the feed is stored and listed newest first with its row fields; reopened from the database; a dropped entry gets status 1. */
	@Test
	public void rssSectionIsStoredListedAndSynced() throws Exception {
		// the newest entry moved to the end of the document: the list still starts with it
		String feed = read("feeds/news.xml");
		// Worked example: items I1, I2, I3 are rewritten as head + I2 I3 + I1 + tail, so the first
		// item in the file, the bridge, moves to the end. The list must still start with it.
		int first = feed.indexOf("<item>"), second = feed.indexOf("<item>", first + 1), end = feed.indexOf("</channel>");
		write("feeds/news.xml", feed.substring(0, first) + feed.substring(second, end) + feed.substring(first, second) + feed.substring(end));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// Waits for three laid-out rows and for the thumbnails of the first and last rows to show,
		// since images appear after the text.
		waitFor(() -> titles(main).size() == 3 && list.getChildCount() == 3
				&& row(list, 0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE && row(list, 2).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("Harbour bridge reopens", "Mayor's weekly talk", "Festival highlights"), titles(main));
		View bridge = row(list, 0), talk = row(list, 1), festival = row(list, 2);
		assertEquals("The harbour bridge is open to traffic again after repairs.", text(bridge, R.id.entryDescription));
		assertEquals("city@example.org (City Desk)", text(bridge, R.id.authorName));
		assertEquals("Radio Desk", text(talk, R.id.authorName));
		// The expected text uses the app's own DateFormats, so it follows the same time zone and
		// locale as the row.
		assertEquals(DateFormats.dateTimeFormat.format(Date.from(Instant.parse("2026-12-14T09:30:00Z"))), text(bridge, R.id.pubDate));
		int[] icons = {R.id.entryAudioIcon, R.id.entryGeoIcon, R.id.entryMovieIcon};
		// Row r lists the visibility of the audio, geo and movie icons, in that order: bridge has
		// geo, the talk has audio, the festival has movie.
		int[][] visible = {{View.GONE, View.VISIBLE, View.GONE}, {View.VISIBLE, View.GONE, View.GONE}, {View.GONE, View.GONE, View.VISIBLE}};
		View[] rows = {bridge, talk, festival};
		for (int r = 0; r < 3; r++) {
			for (int i = 0; i < 3; i++) {
				assertEquals("row " + r + " icon " + i, visible[r][i], rows[r].findViewById(icons[i]).getVisibility());
			}
		}
		// The feed is stored under its URL with the channel title.
		Feed stored = FeedManager.findFeedByUrl(NEWS);
		assertEquals("Local News", stored.getTitle());
		assertEquals(3, FeedManager.findEntriesForFeed(stored).size());

		// the talk leaves the feed: reopening reads the database, a refresh downloads and syncs
		write("feeds/news.xml", feed.substring(0, second) + feed.substring(feed.indexOf("<item>", second + 1)));
		// Switching away and back reads News from the database, so the talk stays listed until the
		// refresh downloads and syncs.
		openSection(main, "Tech");
		waitFor(() -> titles(main).size() == 2);
		openSection(main, "News");
		waitFor(() -> titles(main).size() == 3);
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		waitFor(() -> titles(main).size() == 2);
		assertEquals(Arrays.asList("Harbour bridge reopens", "Festival highlights"), titles(main));
		// After the sync the dropped talk is still in the table, marked with status 1.
		assertEquals("1", query("SELECT status FROM Entity WHERE url=?", HOST + "/news/2"));
	}

	/** Job 4: the handle's refresh icon downloads the section again; with no network the menu's refresh loads nothing. */
	@Test
	public void refreshShowsNewEntriesAndNeedsNetwork() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> titles(main).size() == 3);
		String feed = read("feeds/news.xml");
		// The new item is dated after the others, so it must list first.
		String item = "<item><title>Late news</title><guid>" + HOST + "/news/9</guid><pubDate>Tue, 15 Dec 2026 10:00:00 GMT</pubDate></item>";
		write("feeds/news.xml", feed.replace("</channel>", item + "</channel>"));
		View icon = main.findViewById(R.id.slider_refresh);
		Rect rect = new Rect();
		assertTrue(icon.getGlobalVisibleRect(rect));
		// A single ACTION_DOWN at the refresh icon's centre, sent to the drawer, is enough to
		// start the reload.
		main.findViewById(R.id.slider).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
		waitFor(() -> titles(main).size() == 4);
		assertEquals("Late news", titles(main).get(0));

		// With no active network the app counts as offline.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A different new item is written, so any download that did happen would show a fifth
		// title.
		write("feeds/news.xml", feed.replace("</channel>", item.replace("news/9", "news/10") + "</channel>"));
		shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The progress spinner stays hidden because no download starts.
		assertEquals(View.GONE, main.findViewById(R.id.slider_progress).getVisibility());
		// One wait pass lets queued work run before the count is checked.
		waitFor(() -> true);
		assertEquals(4, titles(main).size());
	}

	/** Job 5: a 404 and a document that is not a feed show the error view's texts; offline shows no-internet. */
	@Test
	public void failedSectionsShowErrorViews() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> titles(main).size() == 3);
		TextView error = (TextView) main.findViewById(R.id.error_text);
		// With the file gone, the server answers 404 for Tech.
		new File(data, "feeds/tech.xml").delete();
		openSection(main, "Tech");
		waitFor(() -> shown(main) == R.id.errorview);
		assertEquals(main.getString(R.string.RESULT_FAIL_NOT_FOUND), error.getText().toString());

		// The body is HTML, not RSS, so the download succeeds and the failure comes from parsing,
		// giving the bad-feed message.
		write("feeds/sport.xml", "<html><body>Sport results</body></html>");
		openSection(main, "Sport");
		waitFor(() -> shown(main) == R.id.errorview);
		assertEquals(main.getString(R.string.RESULT_FAIL_BAD_FEED), error.getText().toString());

		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		openSection(main, "Photos");
		// Offline, the error view and the handle both show the no-internet text.
		waitFor(() -> "No Internet Connection".equals(error.getText().toString()) && shown(main) == R.id.errorview);
		assertEquals("No Internet Connection", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}

	/** Job 6: back returns to the section opened before; with no history left the app closes. */
	@Test
	public void backGoesToPreviousSectionThenCloses() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView handle = (TextView) main.findViewById(R.id.slider_text);
		waitFor(() -> titles(main).size() == 3);
		openSection(main, "Tech");
		waitFor(() -> handle.getText().toString().equals("Tech"));
		// The first back returns to News and lists it again. The second back, with no history
		// left, finishes the activity.
		main.onBackPressed();
		waitFor(() -> handle.getText().toString().equals("News") && titles(main).size() == 3);
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	/** Job 7: at the next start removed entries are trimmed to max.entries and the image index is read back. */
	@Test
	public void restartTrimsRemovedEntriesAndKeepsImageIndex() throws Exception {
		// no ad: MainActivity.onDestroy takes any ad view for a WebView, which the debug ad is not
		write("configs/1001.json", read("configs/1001.json").replace("\"debug\"", "\"\""));
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		ListView list = (ListView) first.get().findViewById(R.id.feedview);
		waitFor(() -> list.getChildCount() == 3 && row(list, 0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
		// Adds 150 status-1 Entity rows straight to the database; the feed's own rows are all
		// still status 0.
		for (int i = 0; i < 150; i++) {
			AppComponentManager.getInstance().getDatabaseManager().getHelper().getWritableDatabase()
					.execSQL("INSERT INTO Entity (url, status) VALUES (?, 1)", new Object[] {"http://gone/" + i});
		}
		// The cache directory is looked up before destroy, the step that writes image.cache there.
		File cache = AppComponentManager.getInstance().getSdkCompatModule().getCacheDirProvider().getCacheDir(application());
		// A full teardown is what makes MainActivity write the image index file checked next.
		first.pause().stop().destroy();
		assertTrue(new File(cache, "image.cache").isFile());
		// the server no longer has the thumbnail: the next start must not need it
		String thumb = HOST + "/images/thumb1.png";
		// With the thumbnail gone from the served data, any attempt to download it would fail.
		new File(data, "images/thumb1.png").delete();

		// Only created, so the image cache is checked before any row can ask for the thumbnail.
		ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class).create();
		// read from image.cache before any row asks for it
		assertTrue(AppComponentManager.getInstance().getImageCacheModule().getImageCache().getKeys().contains(thumb));
		MainActivity main = second.start().resume().visible().get();
		ListView again = (ListView) main.findViewById(R.id.feedview);
		// Waits until status-1 rows number 100 or fewer, then checks that exactly 100 remain, so
		// the trim neither overshoots nor stops short.
		waitFor(() -> Integer.parseInt(query("SELECT COUNT(*) FROM Entity WHERE status=1")) <= 100);
		assertEquals("100", query("SELECT COUNT(*) FROM Entity WHERE status=1"));
		// The first row's image still shows although the server no longer has thumb1.png.
		waitFor(() -> again.getChildCount() == 3 && row(again, 0).findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE);
	}

	/** Row i as the list laid it out (its image shows once message 10004 has the list redraw). */
	static View row(ListView list, int i) {
		return list.getChildAt(i);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** First column of the first row, read from the app's database. */
	static String query(String sql, String... args) {
		try (Cursor c = AppComponentManager.getInstance().getDatabaseManager().getHelper().getReadableDatabase().rawQuery(sql, args)) {
			// Returns null when there are no rows. getString reads counts as text, so callers
			// compare "1" or "100".
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	String read(String name) throws IOException {
		// Files under data are what the test server serves, so a change here shows at the app's
		// next download.
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	void write(String name, String text) throws IOException {
		Files.write(new File(data, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	static List<String> titles(MainActivity main) {
		ListView list = (ListView) main.findViewById(R.id.feedview);
		List<String> titles = new ArrayList<>();
		// A null adapter, before the first load, gives an empty list instead of an exception.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((Entity) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	static int shown(MainActivity main) {
		// The id of the flipper's visible child: feedview for the list, errorview for the error
		// text.
		return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
	}
}
