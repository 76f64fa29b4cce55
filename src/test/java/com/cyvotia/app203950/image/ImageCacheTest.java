/*
 * Exercises the image cache of a running app against the stub server. It covers thumbnails shown
 * in the News feed list, the cache saved to a gzip store file and restored after a restart, and a
 * corrupt store deleted at start. It also covers a failing image given up after repeated loads, a
 * store round trip of sparse entries, and bitmap scaling. cache() and cacheDir() go through the
 * SystemManager singleton, so the tests that use them start the app first.
 */
package com.cyvotia.app203950.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.SplashActivity;
import com.cyvotia.app203950.cache.Cache;
import com.cyvotia.app203950.cache.CacheRequest;
import com.cyvotia.app203950.cache.store.CacheStore;
import com.cyvotia.app203950.cache.store.MapPersistable;
import com.cyvotia.app203950.cachedir.ExternalCache;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.image.cache.ImageCache;
import com.cyvotia.app203950.util.BitmapUtil;
import com.cyvotia.app203950.util.Md5Digest;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ImageCacheTest extends AppTestSupport {
	/**
	 * Prefix of the image URLs the stub server serves; cache keys and the MD5-named cache files
	 * are built from full URLs under it.
	 */
	private static final String IMAGES = "http://localhost:8089/images/";

	/**
	 * Looked up through SystemManager on every call, so after a stop and restart it gives the
	 * cache the restarted app holds.
	 */
	private static ImageCache cache() {
		return SystemManager.getInstance().getAnalytics().getImageCache();
	}

	/**
	 * Directory where the cached image files and the image.cache store are checked.
	 */
	private static File cacheDir() {
		return SystemManager.getInstance().getStorage().getPlatform().getCacheDir(RuntimeEnvironment.getApplication());
	}

	/**
	 * getChildAt counts only rows the list has laid out, so row must be a laid-out row or the
	 * lookup fails on null.
	 */
	private static View icon(Activity main, int row) {
		return ((ListView) main.findViewById(R.id.feedview)).getChildAt(row).findViewById(R.id.entryIcon);
	}

	/** Waits until the News list's second row shows its thumbnail. */
	private static Activity showNews(Activity main) {
		ListView list = main.findViewById(R.id.feedview);
		// Requiring a second row and a VISIBLE icon on it means later checks on row 0 and on the
		// cached files run after news2's thumbnail has loaded.
		waitFor(() -> list.getChildCount() > 1 && icon(main, 1).getVisibility() == View.VISIBLE);
		return main;
	}

	@Test
	public void feedListShowsSavedThumbnailsButNotTooSmallImages() throws Exception {
		// A 40 by 50 picture saved as news1's thumbnail; the first row is expected to hide its
		// icon for an image this small.
		ImageIO.write(new BufferedImage(40, 50, BufferedImage.TYPE_INT_RGB), "png", new File(data, "images/news1-thumb.png"));
		Activity main = showNews(launch());
		// news1 loaded before news2, whose refresh bound row 0 again
		assertEquals(View.GONE, icon(main, 0).getVisibility());
		// Cache files are named by the MD5 of the full URL, and the scaled copy lies beside the
		// original with the _thumb suffix.
		String file = Md5Digest.md5(IMAGES + "news2-thumb.png");
		assertTrue(new File(cacheDir(), file).exists() && new File(cacheDir(), file + "_thumb").exists());
	}

	@Test
	public void restartRestoresTheCacheAndDownloadsNoImageAgain() throws Exception {
		showNews(launch());
		// Image requests counted before the restart; the same count afterwards shows that every
		// thumbnail came from the restored cache.
		int downloads = server.hits("/images/");
		File store = new File(cacheDir(), "image.cache");
		SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
		// Stopping the app writes the store; a first decompressed byte above zero shows it is a
		// readable gzip file holding data.
		assertTrue(new GZIPInputStream(new FileInputStream(store)).read() > 0);

		// Built directly rather than through launch(), so the keys can be checked before follow()
		// opens the screen with the list.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// restored before any list asks for them
		assertTrue(cache().getKeys().contains(IMAGES + "news2-thumb.png"));
		showNews(follow(splash));
		assertEquals(downloads, server.hits("/images/"));
	}

	@Test
	public void corruptCacheFileIsPurgedAndTheAppStillShowsThumbnails() throws Exception {
		// The bad store goes into ExternalCache's directory before launch, where the app meets it
		// when it starts.
		File store = new File(new ExternalCache().getCacheDir(RuntimeEnvironment.getApplication()), "image.cache");
		Files.write(store.toPath(), "not a cache".getBytes());
		showNews(launch());
		// Thumbnails still showing and the file being gone mean the unreadable store was deleted
		// instead of breaking the start.
		assertFalse(store.exists());
	}

	@Test
	public void failedImageIsRequestedNoMoreAfterTheAttemptLimit() {
		launch();
		List<Integer> results = new ArrayList<>();
		// Only onItem records anything: each answered refresh adds its id, so the list size counts
		// answers.
		ResultListener listener = new ResultListener() {
			public void onItem(Object item, Integer id) { results.add(id); }
			public void onItemChanged(Object item, Integer id) {}
			public void onError(Exception e, Integer id) {}
			public void onMessage(String message) {}
		};
		for (int i = 1; i <= 6; i++) {
			cache().refresh(IMAGES + "missing.png", listener);
			// calls copies i because the lambda needs an effectively final value; each round waits
			// for its own answer, so the six loads run one after another.
			int calls = i;
			waitFor(() -> results.size() == calls);
		}
		// six loads, each tried by HTTP and then by java.net.URL; the seventh call answers at once
		cache().refresh(IMAGES + "missing.png", listener);
		// The seventh answer is already there without waiting, so it came back synchronously, with
		// the distinct id checked next.
		assertEquals(7, results.size());
		assertEquals(Integer.valueOf(268435457), results.get(6));
		// Six loads at two tries each make the 12 hits.
		assertEquals(12, server.hits("/images/missing.png"));
	}

	/** A store entry: a public class the store can create, keyed by its url property. */
	public static final class Entry implements CacheRequest, MapPersistable {
		/**
		 * All of the entry's state: populate replaces it with a copy of what the store read, and
		 * toMap hands out this same map, so the test's puts change the entry.
		 */
		private Map map = new HashMap();
		public void populate(Map data) { map = new HashMap(data); }
		public Map toMap() { return map; }
		/**
		 * String.valueOf turns a missing url into the key "null" rather than a null key, so the
		 * empty entry can still be put.
		 */
		public Comparable getKey() { return String.valueOf(map.get("url")); }
		public boolean isCached(Context context) { return true; }
		public boolean isExpired(Context context) { return false; }
		public long getSizeInBytes(Context context) { return 0; }
		public boolean onRemove(Context context, boolean delete) { return true; }
	}

	@Test
	public void storeReadsBackEntriesWithANullValueOrNoValues() throws Exception {
		// Points the store at the test data directory instead of a platform cache directory.
		CacheStore store = new CacheStore("test.cache") {
			public File getDirectory(Context context) { return data; }
		};
		Cache cache = new Cache(null, 1, 0);
		Entry empty = new Entry();
		Entry partial = new Entry();
		partial.toMap().put("url", IMAGES + "a.png");
		// A key with a null value is the case the store has to write and read back.
		partial.toMap().put("etag", null);
		cache.put(empty.getKey(), empty);
		cache.put(partial.getKey(), partial);
		// save and load get a null context, which the entry's Context methods ignore.
		store.save(null, cache);
		Cache read = new Cache(null, 1, 0);
		store.load(null, read);
		// Equal key sets show that both the empty entry, keyed "null", and the partial entry
		// survived the round trip.
		assertEquals(cache.getKeys(), read.getKeys());
	}

	@Test
	public void scalingKeepsTheAspectRatioWithUnequalLimits() {
		// For both unequal cases the longer side is expected to become 100 and the 2:1 ratio to
		// hold, so 200 by 100 gives 100 by 50 even though 50 is above the smaller limit of 40.
		Bitmap wide = BitmapUtil.scaleBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 100, 40);
		assertEquals(100, wide.getWidth());
		assertEquals(50, wide.getHeight());
		Bitmap tall = BitmapUtil.scaleBitmap(Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888), 40, 100);
		assertEquals(50, tall.getWidth());
		Bitmap square = BitmapUtil.scaleBitmap(Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888), 100, 40);
		// For the square only equal sides are required, whatever limit applies.
		assertEquals(square.getWidth(), square.getHeight());
	}
}
