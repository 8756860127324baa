/*
 * Drives an html section from MainActivity's section list into its tab screen, and checks how a
 * pick made in that screen returns to MainActivity. The first test clicks the last section row and
 * builds PhoneGapTabActivity from the recorded intent. Because the tab's content is never started,
 * it then builds PhoneGapActivityGroup by hand from the tab's intent and checks the WebView's URL.
 * The second test passes the html screen's result code back through receiveResult, and that code
 * alone decides which section MainActivity opens. Each activity is built from the intent the
 * previous one recorded, so the steps must run in order.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.phonegap.PhoneGapActivity;
import com.cyvotia.app347272.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app347272.phonegap.PhoneGapTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HtmlSectionTest extends AppTestSupport {
	/**
	 * Tapping the html section "About" opens PhoneGapTabActivity titled with the section, whose one
	 * tab holds PhoneGapActivityGroup showing PhoneGapActivity with the section's page; the screen
	 * lists the sections and shows the ad, and Back closes it (the ad view released cleanly).
	 */
	@Test
	public void htmlSectionOpensItsPageInTabScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// The last adapter row is taken as About, so this relies on About staying last in the
		// section list.
		int about = sections.getAdapter().getCount() - 1;
		// The row view is built straight from the adapter, because the ListView need not have
		// laid-out children; the position is also passed as the row id.
		sections.performItemClick(sections.getAdapter().getView(about, null, sections), about, about);
		// The click only records the start; nothing runs until the intent is built into an
		// activity below.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(PhoneGapTabActivity.class.getName(), next.getComponent().getClassName());

		// The controller is kept so the screen can be driven to destroy at the end, after its back
		// press.
		ActivityController<PhoneGapTabActivity> controller = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup();
		PhoneGapTabActivity screen = controller.get();
		assertEquals("About", ((TextView) screen.findViewById(R.id.slider_text)).getText().toString());
		// Six rows: the served config's sections, which the live config extends beyond the five
		// shipped ones.
		assertEquals(6, ((ListView) screen.findViewById(R.id.section_list)).getAdapter().getCount());
		ViewGroup ad = (ViewGroup) screen.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, ad.getVisibility());
		// The ad container must already hold its ImageView once setup has run.
		assertTrue(ad.getChildAt(0) instanceof ImageView);

		// Robolectric's TabHost keeps the tab's intent without starting it: start it as the tab would.
		TabHost.TabSpec tab = shadowOf(screen.getTabHost()).getCurrentTabSpec();
		assertEquals("PhoneGapActivityGroup", tab.getTag());
		Intent tabIntent = shadowOf(tab).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), tabIntent.getComponent().getClassName());
		// LocalActivityManager's launch asks the SDK sandbox through a system context Robolectric
		// lacks; a device without the sandbox skips that check, as this flag does.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// The replacement flags object is written into a static field and this test never restores
		// it.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		// setup runs create, start and resume, and through these the group launches
		// PhoneGapActivity in its LocalActivityManager.
		PhoneGapActivityGroup group = Robolectric.buildActivity(PhoneGapActivityGroup.class, tabIntent).setup().get();
		PhoneGapActivity page = (PhoneGapActivity) group.getLocalActivityManager().getCurrentActivity();
		View pageWindow = page.getWindow().getDecorView();
		// The page's decor view hangs under the group's content frame, which shows that the page
		// is embedded in the group and not started as a separate screen.
		assertSame(group.findViewById(android.R.id.content), pageWindow.getParent());
		// The WebView is the first child of the page's content frame.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(HOST + "/pages/about.html", shadowOf(web).getLastLoadedUrl());

		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// The lifecycle is carried through to destroy so that the ad view's teardown runs; any
		// exception it throws fails the test.
		controller.pause().stop().destroy();
	}

	/**
	 * A section picked in the html screen's drawer, the first one too, comes back to MainActivity
	 * as the result and opens there; a back press on the html screen returns 0, which opens nothing.
	 */
	@Test
	public void sectionPickedInHtmlDrawerOpensInMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView handle = (TextView) main.findViewById(R.id.slider_text);
		// Waits until MainActivity has opened its first section, News, so that the later handle
		// checks start from a known section.
		waitFor(() -> handle.getText().toString().equals("News"));
		openSection(main, "About");
		// MainActivity starts the html screen for a result; the recorded intent is also the key
		// that receiveResult uses to find that request.
		Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
		PhoneGapTabActivity screen = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup().get();
		ListView sections = (ListView) screen.findViewById(R.id.section_list);
		// Picking Tech in the html screen's drawer finishes that screen instead of opening the
		// section there.
		sections.performItemClick(sections.getAdapter().getView(1, null, sections), 1, 1);
		assertTrue(screen.isFinishing());
		// The data intent is null, so the result code alone tells MainActivity which section was
		// picked.
		shadowOf(main).receiveResult(next, shadowOf(screen).getResultCode(), null);
		waitFor(() -> handle.getText().toString().equals("Tech"));
		// Tech's first entry confirms that the Tech feed loaded, not just its title.
		assertEquals("New library opens its maker space", FeedSectionTest.titles(main).get(0));

		openSection(main, "About");
		next = shadowOf(main).getNextStartedActivityForResult().intent;
		screen = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup().get();
		screen.onBackPressed();
		// A back press leaves result code 0, and MainActivity must stay on Tech.
		shadowOf(main).receiveResult(next, shadowOf(screen).getResultCode(), null);
		assertEquals("Tech", handle.getText().toString());

		openSection(main, "About");
		next = shadowOf(main).getNextStartedActivityForResult().intent;
		screen = Robolectric.buildActivity(PhoneGapTabActivity.class, next).setup().get();
		sections = (ListView) screen.findViewById(R.id.section_list);
		// Row 0 must still open News even though a back press returns 0, so the pick cannot be
		// sent as the bare row position.
		sections.performItemClick(sections.getAdapter().getView(0, null, sections), 0, 0);
		shadowOf(main).receiveResult(next, shadowOf(screen).getResultCode(), null);
		waitFor(() -> handle.getText().toString().equals("News"));
	}
}
