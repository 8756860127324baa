package com.cyvotia.app347272;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.config.ModuleConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends AppTestSupport {
	private MainActivity main;
	private ActivityController<MainActivity> controller;

	/**
	 * Returns the title text of the new activity. Any earlier controller is paused, stopped and
	 * destroyed first, so only one MainActivity is alive at a time.
	 */
	private String openMain() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		return ((TextView) main.findViewById(R.id.titletext)).getText().toString();
	}

	private File cache() {
		return new File(application().getFilesDir(), "config.json");
	}

	/**
	 * String.replace leaves the file as it is if the default title no longer appears in it, so the
	 * served title changes only while it still holds that text.
	 */
	private void serveDisplayName(String name) throws Exception {
		File config = new File(data, "configs/1001.json");
		String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		Files.write(config.toPath(), json.replace("Cyvotia News Live", name).getBytes(StandardCharsets.UTF_8));
	}

	/** The build's config from cyvotia_host adds "Sport" to the section list and is kept in files/config.json. */
	@Test
	public void serverConfigAddsSectionAndIsCached() throws Exception {
		assertEquals("Cyvotia News Live", openMain());
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		// Six rows here against five in serverFailureFallsBackToAsset, where only the shipped
		// config is read.
		assertEquals(6, sections.getAdapter().getCount());
		assertEquals("Sport", ((ModuleConfig) sections.getAdapter().getItem(2)).getName());
		assertTrue(new String(Files.readAllBytes(cache().toPath()), StandardCharsets.UTF_8).contains("\"Sport\""));
		controller.pause().stop().destroy();
	}

	/** A module with no icon key still gets its row, with no icon. */
	@Test
	public void moduleWithoutIconIsListed() throws Exception {
		File config = new File(data, "configs/1001.json");
		String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
		// The regex keeps the text from "Sport", up to an "rss" inside the same braces. It drops
		// the comma and the "icon": "..." pair right after it, so only that module loses its icon.
		Files.write(config.toPath(), json.replaceFirst("(\"Sport\",[^}]*\"rss\"),\\s*\"icon\": \"[^\"]*\"", "$1").getBytes(StandardCharsets.UTF_8));
		openMain();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		assertEquals(6, sections.getAdapter().getCount());
		assertEquals(null, ((ModuleConfig) sections.getAdapter().getItem(2)).getIcon());
		assertEquals("Sport", ((ModuleConfig) sections.getAdapter().getItem(2)).getName());
		controller.pause().stop().destroy();
	}

	/** files/config.json stands in for the server for config.max.life (30) minutes, then the server is asked again. */
	@Test
	public void cachedConfigLastsMaxLife() throws Exception {
		openMain();
		serveDisplayName("Cyvotia News Changed");
		assertEquals("Cyvotia News Live", openMain());
		// Back-dates the cache by 31 minutes (1,860,000 ms), one past the 30-minute limit, so the
		// next start asks the server and picks up the changed title.
		cache().setLastModified(System.currentTimeMillis() - 31 * 60 * 1000);
		assertEquals("Cyvotia News Changed", openMain());
		controller.pause().stop().destroy();
	}

	/** A build the server doesn't know (404) leaves the shipped config.json in use. */
	@Test
	public void serverFailureFallsBackToAsset() throws Exception {
		// With no file for build 1001, the server answers 404 (see StandInServer.serveConfig).
		new File(data, "configs/1001.json").delete();
		assertEquals("Cyvotia News", openMain());
		assertEquals(5, ((ListView) main.findViewById(R.id.section_list)).getAdapter().getCount());
		controller.pause().stop().destroy();
	}
}
