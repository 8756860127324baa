/*
 * Follows the launcher's path: the splash finishes itself after starting MainActivity, which is
 * then built from that same intent and waited on until its feed loads. The header text proves that
 * the served config has replaced the shipped one.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.activity.SplashActivity;
import com.cyvotia.app347272.feed.components.Entity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {
	/** The launcher's splash moves on to MainActivity, which lists the first section's served entries. */
	@Test
	public void splashEndsInMainShowingFirstSection() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A one-element array lets the lambda store the intent it found, since a lambda can only
		// capture effectively final locals.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the intent is kept on the poll
		// that first finds it.
		waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// The adapter is set after the feed arrives, so the wait checks both that it exists and
		// that it holds all three entries.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		assertEquals("Harbour bridge reopens", ((Entity) list.getAdapter().getItem(0)).getTitle());
		// the live config from the server names the app and adds a section
		assertEquals("Cyvotia News Live", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
	}
}
