/*
 * With the served config switched off, MainActivity falls back to the shipped config.json, and the
 * test reads the header and each section row's name from it.
 */
package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app347272.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestSupport {
	@Override
	protected boolean withServer() {
		// Returning false keeps this class on the shipped config instead of a served one.
		return false;
	}

	/** With no server the shipped config.json is used: its display name and its five sections. */
	@Test
	public void headerAndSectionListComeFromShippedConfig() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("Cyvotia News", ((TextView) activity.findViewById(R.id.titletext)).getText().toString());
		ListView sections = (ListView) activity.findViewById(R.id.section_list);
		String[] expected = {"News", "Tech", "Photos", "Messages", "About"};
		assertEquals(expected.length, sections.getAdapter().getCount());
		for (int i = 0; i < expected.length; i++) {
			// Each row is built from the adapter with a null convertView and read through its
			// sectionName view.
			android.view.View row = sections.getAdapter().getView(i, null, sections);
			assertEquals(expected[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
		}
	}
}
