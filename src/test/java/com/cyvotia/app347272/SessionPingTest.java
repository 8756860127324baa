package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;


import com.cyvotia.app347272.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionPingTest extends AppTestSupport {

	/**
	 * The tests here call startServer() themselves, after the point where the server must still be
	 * down.
	 */
	@Override
	protected boolean withServer() {
		return false;
	}


	private static File[] sessionFiles() {
		return application().getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
	}

	private List<String> pings() throws Exception {
		File log = new File(data, "logs/sessions.log");
		return log.exists() ? Files.readAllLines(log.toPath()) : Collections.<String>emptyList();
	}

	/**
	 * A start with the server down keeps its session_ file; the next start sends that session and
	 * its own to cyvotia_host + session.url.root with udid, app, build and the upper-case MD5 key,
	 * and deletes both files once the server answers 200.
	 */
	@Test
	public void sessionSavedWhileServerDownIsSentAtNextStart() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		main.pause().stop().destroy();
		// The ping could not be sent, so the session's file is still there after the activity is
		// destroyed.
		assertEquals(1, sessionFiles().length);

		startServer();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> sessionFiles().length == 0);
		// BigInteger(1, ...) reads the digest as positive, and %032X pads it to 32 upper-case hex
		// digits, so a digest whose first byte is 0x0A still starts with "0A".
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("SALT_PLACEHOLDER" + IMEI + "347272").getBytes(StandardCharsets.UTF_8));
		String ping = "udid=" + IMEI + " app=347272 build=1001 k=" + String.format("%032X", new BigInteger(1, md5));
		// Both sessions share udid, app and build, so the saved one and the new one log the same
		// line.
		assertEquals(Arrays.asList(ping, ping), pings());
		main.pause().stop().destroy();
	}

	/** With no cyvotia_host the sender is off: the session counts as sent and its file goes unpinged. */
	@Test
	public void noHostDropsSessionUnsent() throws Exception {
		File config = new File(data, "configs/1001.json");
		String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		Files.write(config.toPath(), json.replace("\"cyvotia_host\": \"" + HOST + "\"", "\"cyvotia_host\": \"\"").getBytes(StandardCharsets.UTF_8));
		startServer();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> sessionFiles().length == 0);
		assertFalse(new File(data, "logs/sessions.log").exists());
		main.pause().stop().destroy();
	}
}
