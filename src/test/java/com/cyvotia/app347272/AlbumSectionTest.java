/*
 * Tests the album (Photos) section and the image cache beneath it. The grid test opens the main
 * screen, waits for the section list, switches to Photos, and checks three things: the grid fills,
 * each thumbnail URL leaves two files in the app's cache directory, and a tap opens
 * AlbumImageActivity on its image or its failure view. The other tests exercise parts of the cache
 * directly: a CacheStore round trip through ContextFileStore using the local Item type, and
 * BitmapUtils.scaleBitmap's sizing. The shown and titles helpers come from FeedSectionTest;
 * waitFor, openSection and HOST come from AppTestSupport.
 */
package com.cyvotia.app347272;

import static com.cyvotia.app347272.FeedSectionTest.shown;
import static com.cyvotia.app347272.FeedSectionTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app347272.activity.AlbumImageActivity;
import com.cyvotia.app347272.activity.MainActivity;
import com.cyvotia.app347272.cache.CacheStore;
import com.cyvotia.app347272.cache.Cacheable;
import com.cyvotia.app347272.cache.store.AbstractPersistable;
import com.cyvotia.app347272.cache.store.ContextFileStore;
import com.cyvotia.app347272.util.BitmapUtils;
import com.cyvotia.app347272.util.Md5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AlbumSectionTest extends AppTestSupport {
	/** Job 3: thumbnails come through the image cache onto disk and the grid; a tap opens the image or its failure view. */
	@Test
	public void albumGridShowsThumbnailsAndOpensImages() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waiting for three titles means the section list is filled before openSection searches
		// it, since openSection throws when the name is absent.
		waitFor(() -> titles(main).size() == 3);
		openSection(main, "Photos");
		GridView grid = (GridView) main.findViewById(R.id.albumview);
		// Both conditions are needed: the flipper must show the album grid, and the adapter must
		// hold all three pictures.
		waitFor(() -> shown(main) == R.id.albumview && grid.getAdapter().getCount() == 3);
		// the cells the grid laid out get their thumbnails once message 10005 has it redraw them
		waitFor(() -> {
			for (int i = 0; i < 3; i++) {
				// The child count is checked first, so getChildAt is never asked for a cell the
				// grid has not laid out yet.
				if (grid.getChildCount() < 3 || grid.getChildAt(i).getVisibility() != View.VISIBLE) {
					return false;
				}
			}
			return true;
		});
		// The directory comes from the same provider the app uses, so the files checked here are
		// the ones its image cache wrote.
		File cache = AppComponentManager.getInstance().getSdkCompatModule().getCacheDirProvider().getCacheDir(main);
		for (int i = 1; i <= 3; i++) {
			String url = HOST + "/images/thumb" + i + ".png";
			// Each URL is stored under its MD5 name, with a second file carrying the _thumb suffix
			// beside it.
			assertTrue(url, new File(cache, Md5Utils.md5(url)).isFile());
			assertTrue(url, new File(cache, Md5Utils.md5(url) + "_thumb").isFile());
		}

		// Cell 0 must end on flipper child 1, the loaded image; cell 2 below must end on child 2,
		// the failure view.
		AlbumImageActivity sunrise = tap(main, grid, 0, 1);
		assertNotNull(((ImageView) sunrise.findViewById(R.id.album_image)).getDrawable());
		assertEquals("Sunrise over the harbour", ((TextView) sunrise.findViewById(R.id.album_caption)).getText().toString());
		// the third picture is gone from the server: its failure view shows
		tap(main, grid, 2, 2);
	}

	/** The image cache's file keeps items whose map is empty or holds a null value: a load brings both back. */
	@Test
	public void cacheFileKeepsItemsWithEmptyFields() throws Exception {
		// Only the SDK compat module is started before the store is built; stopHost still shuts
		// the whole manager down afterwards.
		AppComponentManager.getInstance().getSdkCompatModule().init(application());
		CacheStore store = new CacheStore(application(), 4, 4);
		Item withNull = new Item();
		withNull.fields.put("id", "a");
		withNull.fields.put("caption", null);
		store.store("a", withNull);
		// An Item with an empty map, stored under the key "null".
		store.store("null", new Item());
		ContextFileStore file = new ContextFileStore("image.cache");
		file.save(application(), store);
		// Loading back into the same store must leave exactly the two keys, with no duplicates.
		file.load(application(), store);
		assertEquals(new HashSet<>(Arrays.asList("a", "null")), store.getKeys());
		// The caption saved as null comes back as the empty string.
		assertEquals("", ((Item) store.get("a")).fields.get("caption"));
	}

	/** A stored item whose fields are whatever the test puts in its map; its key is its "id" field. */
	public static class Item extends AbstractPersistable implements Cacheable {
		/**
		 * Raw map, so the test can put any values in it, null included.
		 */
		Map fields = new HashMap();
		public Map toMap() { return fields; }
		/**
		 * Copies the given map, so later changes to that map do not reach this item.
		 */
		public void fromMap(Map map) { fields = new HashMap(map); }
		/**
		 * With no id, String.valueOf(null) yields "null", which matches the key the empty Item is
		 * stored under.
		 */
		public Comparable getKey() { return String.valueOf(fields.get("id")); }
		public boolean isValid(Context context) { return true; }
		public boolean isDirty(Context context) { return false; }
		public long getSizeInBytes(Context context) { return 0; }
		public boolean onRemove(Context context, boolean force) { return true; }
	}

	/** A thumbnail keeps the picture's shape in bounds wider than tall, and in bounds taller than wide. */
	@Test
	public void thumbnailsKeepAspectRatio() {
		AppComponentManager.getInstance().init(application());
		// The longer side is matched to the larger bound and the other side follows at the same
		// ratio: 200x100 into 120x40 scales by 0.6 to 120x60, which is taller than the 40 bound.
		Bitmap wide = BitmapUtils.scaleBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 120, 40);
		assertEquals("120x60", wide.getWidth() + "x" + wide.getHeight());
		// The mirror case: 100x200 into 40x120 scales the height by 0.6, giving 60x120.
		Bitmap tall = BitmapUtils.scaleBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888), 40, 120);
		assertEquals("60x120", tall.getWidth() + "x" + tall.getHeight());
	}

	/** Taps grid cell i and opens the started AlbumImageActivity, waiting for its flipper to show child `child`. */
	static AlbumImageActivity tap(MainActivity main, GridView grid, int i, int child) throws Exception {
		// Position and row id are both passed as i.
		grid.performItemClick(grid.getChildAt(i), i, i);
		// Robolectric records the start but does not run it, so the intent is taken here and the
		// activity is built from it by hand.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(AlbumImageActivity.class.getName(), intent.getComponent().getClassName());
		AlbumImageActivity album = Robolectric.buildActivity(AlbumImageActivity.class, intent).setup().get();
		ViewFlipper flipper = (ViewFlipper) album.findViewById(R.id.album_content_flipper);
		// The image loads off the main thread; waitFor keeps the looper running until the flipper
		// settles on the expected child.
		waitFor(() -> flipper.getDisplayedChild() == child);
		return album;
	}
}
