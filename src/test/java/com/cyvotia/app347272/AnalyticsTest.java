/*
 * Checks that the main screen ties a FlurryAgent session to onStart and onStop, and that
 * ErrorReporter forwards errors only while that session is open. The FlurryAgent class used here
 * records open sessions, the API key and every error so the test can read them back.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.error.ErrorReporter;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends AppTestSupport {
	private static String[] lastError() {
		List<String[]> errors = FlurryAgent.getErrors();
		// Returns the newest recorded error, or null when none has been recorded.
		return errors.isEmpty() ? null : errors.get(errors.size() - 1);
	}

	/**
	 * The main screen's onStart opens a Flurry session with flurry.id and onStop ends it; errors
	 * reported in between reach Flurry (id from the message or the class name, trace cut to 255),
	 * errors after the session do not.
	 */
	@Test
	public void sessionFollowsStartStopAndCarriesReportedErrors() throws Exception {
		// Session counts are compared with the value before this test, not with zero.
		int open = FlurryAgent.getOpenSessions();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
		// create alone must not open a session.
		assertEquals(open, FlurryAgent.getOpenSessions());
		main.start();
		assertEquals(open + 1, FlurryAgent.getOpenSessions());
		assertEquals("LOCALFLURRYID", FlurryAgent.getApiKey());

		ErrorReporter.reportError(new IllegalStateException("feed broke"));
		String[] error = lastError();
		assertEquals("feed broke", error[0]);
		assertTrue(error[1].startsWith("java.lang.IllegalStateException: feed broke"));
		// The trace is cut to exactly 255 characters.
		assertEquals(255, error[1].length());
		assertEquals("IllegalStateException", error[2]);
		ErrorReporter.reportError(new NullPointerException());
		// With no message, the simple class name is used as the id.
		assertEquals("NullPointerException", lastError()[0]);

		main.stop();
		assertEquals(open, FlurryAgent.getOpenSessions());
		ErrorReporter.reportError(new IllegalStateException("after the session"));
		// The newest error is still the NullPointerException, so the report made after stop was
		// dropped.
		assertEquals("NullPointerException", lastError()[0]);
		main.destroy();
	}
}
