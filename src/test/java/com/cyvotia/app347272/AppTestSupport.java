/*
 * Per-test setup shared by the app's Robolectric tests. Before each test it grants
 * READ_PHONE_STATE, sets the device id, copies stubs/data into a new temp directory and, unless a
 * subclass opts out through withServer, serves that copy with StandInServer. After each test it
 * shuts down the database helper and then the component manager, and stops the server. The static
 * helpers waitFor, copyData and openSection drive the UI from the tests.
 */
package com.cyvotia.app347272;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.stream.Stream;

/**
 * Shared set-up for the app's tests: READ_PHONE_STATE granted as an install would, the stand-in
 * server on the port config.json names serving a fresh copy of stubs/data, and the app's modules
 * shut down after each test so the next one starts them anew.
 */
public abstract class AppTestSupport {
	/**
	 * Must agree with the port startServer passes, 18347.
	 */
	public static final String HOST = "http://127.0.0.1:18347";
	/** The phone's IMEI, which the config reads as its device id. */
	public static final String IMEI = "356938035643809";
	protected StandInServer server;
	protected File data;

	@Before
	public void startHost() throws IOException {
		// Setting the APP_LOG environment variable routes the app's log output to standard out.
		if (System.getenv("APP_LOG") != null) {
			ShadowLog.stream = System.out;
		}
		// The permission is granted before the device id is set, so the app may read that id.
		shadowOf(application()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) application().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		// A fresh copy each test, so changes made to the served data do not carry over to the next
		// test.
		data = copyData();
		if (withServer()) {
			startServer();
		}
	}

	@After
	public void stopHost() throws IOException {
		// as MainActivity.onDestroy does: the manager skips the database module, so its helper
		// (a process-wide singleton) would otherwise carry this test's database into the next
		AppComponentManager.getInstance().getDatabaseManager().shutdown(application());
		// The database helper is shut down first; the whole manager follows.
		AppComponentManager.getInstance().shutdown(application());
		if (server != null) {
			server.stop();
			// Cleared so that a later stop finds no server to stop again.
			server = null;
		}
	}

	/** Tests that run with no server override this. */
	protected boolean withServer() {
		return true;
	}

	protected void startServer() throws IOException {
		server = new StandInServer(18347, data);
		server.start();
	}

	protected static Application application() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until the condition holds, letting background threads work. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// Fails with an AssertionError after 15 seconds.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// idle runs the tasks posted to the main thread, and the 20 ms sleep lets background
			// threads progress. A condition that already holds returns without idling at all.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	public static File copyData() throws IOException {
		Path from = new File("stubs/data").toPath();
		Path to = Files.createTempDirectory("standin");
		try (Stream<Path> paths = Files.walk(from)) {
			// Files.walk visits a directory before its contents, so each target directory exists
			// before its files are copied into it.
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path target = to.resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target);
				}
			}
		}
		return to.toFile();
	}

	/** Taps the drawer row of the named section. */
	public static void openSection(MainActivity main, String name) {
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			// Rows are built fresh from the adapter rather than taken from laid-out children, so
			// off-screen sections match too; the first matching name wins.
			View row = sections.getAdapter().getView(i, null, sections);
			if (name.equals(((TextView) row.findViewById(R.id.sectionName)).getText().toString())) {
				sections.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no section " + name);
	}
}
