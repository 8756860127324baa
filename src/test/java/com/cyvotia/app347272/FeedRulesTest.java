/*
 * Checks the feed machinery below the screens: the RSS parser, the statement-script executor,
 * OrmFeedStore and FeedSynchronizer syncing, FeedCache, CacheStore trimming, result-code messages
 * and the downloaders against the served data. Most tests first call
 * AppComponentManager.getInstance().init so the component getters return the app's modules, and
 * database tests also init the DatabaseManager. Asynchronous results arrive through a
 * ResultCallback made by successInto and are awaited with waitFor. Blocking network calls run
 * inside within, so a hang fails the test instead of stalling the run. Result codes are compared
 * as the raw integers the app returns.
 */
package com.cyvotia.app347272;

import static com.cyvotia.app347272.FeedSectionTest.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.cache.CacheStore;
import com.cyvotia.app347272.cache.Cacheable;
import com.cyvotia.app347272.cache.ResultMessages;
import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.callback.StatusCallback;
import com.cyvotia.app347272.data.FeedSynchronizer;
import com.cyvotia.app347272.data.Identifiable;
import com.cyvotia.app347272.data.SyncResult;
import com.cyvotia.app347272.download2.BaseDownloader;
import com.cyvotia.app347272.download2.DownloadResult;
import com.cyvotia.app347272.download2.FallbackDownloader;
import com.cyvotia.app347272.download2.HttpDownloader;
import com.cyvotia.app347272.download2.UrlDownloader;
import com.cyvotia.app347272.feed.FeedManager;
import com.cyvotia.app347272.feed.OrmFeedStore;
import com.cyvotia.app347272.feed.cache.CacheFeedRef;
import com.cyvotia.app347272.feed.cache.FeedCache;
import com.cyvotia.app347272.feed.components.Entity;
import com.cyvotia.app347272.feed.components.Feed;
import com.cyvotia.app347272.feed.parser.RssFeedParser;
import com.cyvotia.app347272.feed.parsing.DefaultFeedCacheLoader;
import com.cyvotia.app347272.statement.SqliteStatementExecutor;
import com.cyvotia.app347272.statement.StatementConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest extends AppTestSupport {
	@Test
	public void rssParserRefusesMalformedDocuments() throws Exception {
		// The three inputs are a document cut off mid-item, plain text and an empty string. Each
		// must throw SAXException: a clean parse hits fail, and any other exception escapes and
		// fails the test.
		String[] documents = {"<rss version=\"2.0\"><channel><title>Cut off</title><item><title>", "Not XML at all", ""};
		for (String document : documents) {
			try {
				new RssFeedParser().parse(HOST + "/feeds/x.xml", new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8)));
				fail("parsed: " + document);
			} catch (SAXException expected) {
			}
		}
	}

	/** The schema scripts run as written; a dependency's count is read from its one column. */
	@Test
	public void statementScriptsKeepEntitiesAndDependOnOneColumnCounts() throws Exception {
		AppComponentManager.getInstance().init(application());
		// After t creates T, "none" counts 0 rows and expects integer 0, so it holds and a inserts
		// 'News & Views', with the &amp; entity decoded by the XML parse. The count is then 1,
		// which "some" reads as bool true, so b inserts 'more'.
		String xml = "<statements><statement id=\"t\" mode=\"update\">CREATE TABLE T (v VARCHAR)</statement>"
				+ "<statement id=\"none\" dependent=\"true\" mode=\"select\" type=\"integer\" condition=\"equal\" result=\"0\">SELECT count(*) FROM T</statement>"
				+ "<statement id=\"some\" dependent=\"true\" mode=\"select\" type=\"bool\" condition=\"equal\" result=\"true\">SELECT count(*) FROM T</statement>"
				+ "<statement id=\"a\" depends=\"none\" mode=\"insert\">INSERT INTO T VALUES ('News &amp; Views')</statement>"
				+ "<statement id=\"b\" depends=\"some\" mode=\"insert\">INSERT INTO T VALUES ('more')</statement></statements>";
		// Passing null opens an in-memory database with no file behind it.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		StatementConfig config = StatementConfig.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		// Five statements run and the executor reports 3. The rows read back below show that t, a
		// and b all ran.
		assertEquals(3, new SqliteStatementExecutor(db, null).executeAll(config.getStatements()));
		Cursor c = db.rawQuery("SELECT group_concat(v, '|') FROM T", null);
		c.moveToFirst();
		// Both inserts are present and the ampersand reached SQL already unescaped.
		assertEquals("News & Views|more", c.getString(0));
		c.close();
		db.close();
	}

	@Test
	public void syncMarksEntriesThatLeftTheFeedAndLoadsStoredFeedToSuccess() throws Exception {
		AppComponentManager.getInstance().init(application());
		// The DatabaseManager must be initialised before getHelper gives a DAO. The Feed row must
		// exist before OrmFeedStore syncs entries against it.
		AppComponentManager.getInstance().getDatabaseManager().init(application());
		Feed feed = new Feed();
		feed.setUrl(HOST + "/feeds/local.xml");
		AppComponentManager.getInstance().getDatabaseManager().getHelper().getDao(Feed.class).create(feed);

		// On an empty store all three entries are new, so inserted is 3.
		SyncResult first = new OrmFeedStore(application(), feed).sync(entities("a", "b", "c"), null);
		assertEquals(3, first.inserted);
		// Worked example: stored a, b, c against incoming a, c, d. Only d is new, so inserted is
		// 1, and b, gone from the feed, counts as deleted. The queries below show that deleted
		// means status 1 on the row, not removal.
		SyncResult second = new OrmFeedStore(application(), feed).sync(entities("a", "c", "d"), null);
		assertEquals(1, second.inserted);
		assertEquals(1, second.deleted);
		assertEquals("1", query("SELECT status FROM Entity WHERE url=?", "http://e/b"));
		assertEquals("0", query("SELECT status FROM Entity WHERE url=?", "http://e/a"));
		List<String> listed = new ArrayList<>();
		// findEntriesForFeed leaves out b's status-1 row. The order it returns is not relied on,
		// hence the sort.
		for (Object e : FeedManager.findEntriesForFeed(feed)) {
			listed.add(((Entity) e).getUrl());
		}
		// A null comparator sorts by the strings' natural order.
		listed.sort(null);
		assertEquals(Arrays.asList("http://e/a", "http://e/c", "http://e/d"), listed);

		// a feed found in the database ends in onSuccess, as SplashCallback and FeedLaunchListener wait for
		Object[] success = new Object[2];
		AppComponentManager.getInstance().getFeedModule().getFeedStore().requestFeed(feed.getUrl(), successInto(success));
		waitFor(() -> success[1] != null);
		assertEquals(0x01000000, success[1]);
		// Four Entity rows exist for this feed, but the returned feed carries three, matching the
		// listed a, c and d.
		assertEquals(3, ((Feed) success[0]).getEntries().size());
	}

	/** A FeedCache finds nothing for an unknown URL and fetches a stored ref's feed through the feed loader. */
	@Test
	public void feedCacheMissesToNullAndFetchesThroughTheFeedLoader() throws Exception {
		AppComponentManager.getInstance().init(application());
		// The no-argument constructor is not accessible from the test, so reflection opens it. The
		// result is a new instance, apart from any the app's components hold.
		Constructor<FeedCache> make = FeedCache.class.getDeclaredConstructor();
		make.setAccessible(true);
		FeedCache cache = make.newInstance();
		cache.initialize(application());
		String news = FeedSectionTest.NEWS;
		// Nothing is stored under the news URL yet, so the lookup yields null instead of throwing.
		assertNull(cache.getEntity(news, HOST + "/news/1"));
		CacheFeedRef ref = new CacheFeedRef();
		ref.setUrl(news);
		// The ref holds only the URL. requestFeed loads that feed through the loader, after which
		// getEntity finds news/1.
		cache.store(news, ref);
		Object[] success = new Object[2];
		cache.requestFeed(news, successInto(success));
		waitFor(() -> success[1] != null);
		// 16777217 is the code ResultMessages names RESULT_SUCCESS, as
		// resultMessagesForUnknownCodes shows.
		assertEquals(16777217, success[1]);
		assertEquals("Harbour bridge reopens", cache.getEntity(news, HOST + "/news/1").getTitle());
	}

	/** Stored items that cannot be read leave every passed-in item to insert. */
	@Test
	public void syncWithUnreadableStoredItemsInsertsAll() {
		// Both item lookups return null, yet sync still yields a result, with each passed-in item
		// counted as inserted: insertItems returns the 2 it receives.
		SyncResult result = new FeedSynchronizer() {
			public Collection getRemoteItems(Collection<? extends Identifiable> items) { return null; }
			public Collection getLocalItems() { return null; }
			public int insertItems(Collection<? extends Identifiable> items) { return items.size(); }
			public int deleteItems(Collection<?> items) { return 0; }
		}.sync(entities("a", "b"), null);
		assertEquals(2, result.inserted);
	}

	/** A callback that keeps the result and code of onSuccess in success[0] and success[1]. */
	static ResultCallback successInto(Object[] success) {
		return new ResultCallback() {
			public void onSuccess(Object result, Integer code) { success[0] = result; success[1] = code; }
			public void onPartial(Object result, Integer code) {}
			public void onFailure(Exception e, Integer code) {}
			public void onStatus(String status) {}
		};
	}

	static List<Entity> entities(String... names) {
		List<Entity> list = new ArrayList<>();
		for (String name : names) {
			Entity e = new Entity();
			e.setUrl("http://e/" + name);
			e.setTitle(name);
			list.add(e);
		}
		return list;
	}

	@Test
	public void cacheStoreExpiresAndTrimsOldestFirst() throws Exception {
		List<String> purged = new ArrayList<>();
		// The trim below shows that the 3 is the item limit.
		CacheStore store = new CacheStore(application(), 1, 3);
		// Stored before any TTL is set, so the cleanup below leaves it alone. setDefaultTTL only
		// affects items stored afterwards.
		store.store("eternal", new Item("eternal", 0, purged));
		store.setDefaultTTL(1);
		store.store("brief", new Item("brief", 0, purged));
		// Ten milliseconds is enough for brief's TTL of 1 to run out before cleanup.
		Thread.sleep(10);
		store.cleanup();
		// purged records only forced removals, so this shows cleanup removes expired items with
		// force.
		assertEquals(Arrays.asList("brief"), purged);
		assertNull(store.get("brief"));
		assertNotNull(store.get("eternal"));

		// at most 3 items and 250 bytes: the oldest go first
		store.setDefaultTTL(-1);
		store.setMaxCapacityBytes(250);
		store.store("a", new Item("a", 10, purged));
		store.store("b", new Item("b", 10, purged));
		// eternal, a and b make three items and 20 bytes, within both limits, so nothing more is
		// purged.
		assertEquals(Arrays.asList("brief"), purged);
		// a fourth item pushes out the oldest, then 260 bytes the next oldest
		store.store("big", new Item("big", 240, purged));
		assertEquals(Arrays.asList("brief", "eternal", "a"), purged);
		// The remaining keys come back oldest first.
		assertEquals(Arrays.asList("b", "big"), new ArrayList<>(store.getKeys()));
	}

	/** A cached item of a given size that records being purged. */
	static final class Item implements Cacheable {
		final String key;
		final long size;
		final List<String> purged;

		Item(String key, long size, List<String> purged) {
			this.key = key;
			this.size = size;
			this.purged = purged;
		}

		public Comparable getKey() { return key; }
		/**
		 * Always valid and never dirty, so only TTL and the store's limits remove an Item.
		 */
		public boolean isValid(Context context) { return true; }
		public boolean isDirty(Context context) { return false; }
		public long getSizeInBytes(Context context) { return size; }
		public boolean onRemove(Context context, boolean force) {
			if (force) {
				purged.add(key);
			}
			return true;
		}
	}

	@Test
	public void resultMessagesForUnknownCodes() {
		// 268435457 resolves to the not-found message; the 404 downloads below return the same
		// code.
		assertEquals(application().getString(R.string.RESULT_FAIL_NOT_FOUND), ResultMessages.resolveMessage(application(), 268435457));
		// a named code with no message shows its name; a code with neither has no text
		assertEquals("RESULT_SUCCESS", ResultMessages.resolveMessage(application(), 16777217));
		// 0x10000042 has neither a name nor a message, so both lookups give null rather than a
		// placeholder text.
		assertNull(ResultMessages.resolveMessage(application(), 0x10000042));
		assertNull(ResultMessages.nameOf(0x10000042));
	}

	/** Feeds the server doesn't have (404) give their pooled connections back, so later feeds still load. */
	@Test
	public void missingFeedsLeaveLaterDownloadsWorking() throws Exception {
		AppComponentManager.getInstance().init(application());
		// Uses the app's own loader, so the downloads go through the connection pool the app
		// itself uses.
		DefaultFeedCacheLoader loader = AppComponentManager.getInstance().getFeedModule().getFeedCacheLoader();
		// Three 404s in a row, each bounded by 5 seconds, then a good feed. A call that blocks
		// fails here through within's timeout.
		for (int i = 0; i < 3; i++) {
			assertEquals(268435457, within(5, () -> loader.download(() -> HOST + "/feeds/gone.xml", null)).getFlags());
		}
		assertEquals(16777217, within(5, () -> loader.download(() -> HOST + "/feeds/news.xml", null)).getFlags());
	}

	/** A size limit of 0 is off; a URL with a space is an invalid URL; a body cut off after some bytes stays a failure; a silent server times out. */
	@Test
	public void downloadersReportTheirOutcome() throws Exception {
		AppComponentManager.getInstance().init(application());
		HttpDownloader http = new HttpDownloader(application());
		http.init(application());
		// Per the test's description, 0 turns the size limit off, so the whole feed still
		// downloads to success.
		http.setMaxBytes(0);
		assertEquals(16777217, http.download(HOST + "/feeds/news.xml", new ByteArrayOutputStream(), null));
		// Only open is called. The space in the path yields 268439553, the code this test expects
		// for an invalid URL.
		assertEquals(268439553, http.open(HOST + "/feeds/news .xml", null).statusCode);

		// The stream yields four bytes and then throws on the next read, so the connection drops
		// partway through the body.
		BaseDownloader cutOff = new BaseDownloader(application()) {
			public DownloadResult open(String url, StatusCallback callback) {
				DownloadResult result = new DownloadResult();
				result.statusCode = 16777217;
				// SequenceInputStream reads the first stream to its end and then moves to the
				// second, whose first read throws.
				result.stream = new SequenceInputStream(new ByteArrayInputStream("<rss".getBytes(StandardCharsets.UTF_8)), new InputStream() {
					public int read() throws IOException {
						throw new IOException("connection reset");
					}
				});
				return result;
			}
			public void init(Context context) {}
			public void shutdown(Context context) {}
		};
		// cutOff is tried first and UrlDownloader second. The result is 268435473, not the success
		// code, so the cut-off body ends as a failure even with a second downloader behind it.
		assertEquals(268435473, new FallbackDownloader(cutOff, new UrlDownloader(application())).download(HOST + "/feeds/news.xml", new ByteArrayOutputStream(), null));

		// Port 0 picks a free port. The bound socket takes connections into its backlog but never
		// answers, so only the downloader's own timeout can end the request.
		try (ServerSocket silent = new ServerSocket(0)) {
			String url = "http://127.0.0.1:" + silent.getLocalPort() + "/feeds/news.xml";
			// The cast unboxes the result, so assertEquals compares two ints.
			assertEquals(268439552, (int) within(30, () -> new UrlDownloader(application()).open(url, null).statusCode));
		}
	}

	/** Runs the call on a thread of its own and fails when it takes longer than the given seconds. */
	static <T> T within(int seconds, Callable<T> call) throws Exception {
		// FutureTask lets get wait with a limit. The thread is a daemon, so a call that never
		// returns cannot keep the JVM alive; it is never stopped.
		FutureTask<T> task = new FutureTask<>(call);
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
		// get throws TimeoutException once the limit passes, and wraps an exception from the call
		// in ExecutionException.
		return task.get(seconds, TimeUnit.SECONDS);
	}

	/** A configured header image replaces the title text. */
	@Test
	public void headerImageReplacesTitleWhenConfigured() throws Exception {
		File config = new File(data, "configs/1001.json");
		String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// Adds header_image as the first key of configuration before MainActivity is created, so
		// the first config load sees it.
		Files.write(config.toPath(), json.replace("\"configuration\": {", "\"configuration\": {\"header_image\": \"" + HOST + "/images/splash.png\",")
				.getBytes(StandardCharsets.UTF_8));
		// Only create runs, since the header views are set from the config during onCreate.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
		assertEquals(View.GONE, main.findViewById(R.id.titletext).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.titleimage).getVisibility());
		// the first section's load ends here, not in the next test
		waitFor(() -> FeedSectionTest.titles(main).size() == 3);
	}
}
