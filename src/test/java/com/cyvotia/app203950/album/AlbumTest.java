/*
 * Exercises the Photos section and the AlbumImageActivity it opens: thumbnail taps, the flipper
 * showing the picture or a failure, back handling, image release and the optional social bar.
 * openPhotos picks the section by name, not by position, and waits for the three grid cells. tap
 * clicks a cell and follows the started intent into the new activity. shown waits until the
 * flipper leaves child 0; the tests then expect child 1 for a shown picture and child 2 for a
 * failure, which deleting photo3.png or clearing the image cache brings about.
 */
package com.cyvotia.app203950.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.AlbumImageActivity;
import com.cyvotia.app203950.activity.MainActivity;
import com.cyvotia.app203950.activity.WebViewActivity;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.settings.ModuleConfig;
import com.socialize.Socialize;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AlbumTest extends AppTestSupport {
	/**
	 * The album feed URL, which the social entities carry as metadata and the opened entry screen
	 * receives.
	 */
	private static final String ALBUM = "http://localhost:8089/feeds/album.xml";

	/** Opens the Photos section from the section list and waits for the grid's thumbnails. */
	private GridView openPhotos(Activity main) {
		ListView sections = main.findViewById(R.id.section_list);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			// The loop has no break, so every module with this name is clicked.
			if ("Photos".equals(((ModuleConfig) sections.getAdapter().getItem(i)).getName())) {
				sections.performItemClick(null, i, i);
			}
		}
		GridView grid = main.findViewById(R.id.albumview);
		// Waits both for three cells and for the first one to be visible.
		waitFor(() -> grid.getChildCount() == 3 && grid.getChildAt(0).getVisibility() == View.VISIBLE);
		return grid;
	}

	private AlbumImageActivity tap(Activity main, GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, position);
		return follow(main);
	}

	private static ViewFlipper shown(Activity image) {
		ViewFlipper flipper = image.findViewById(R.id.album_content_flipper);
		waitFor(() -> flipper.getDisplayedChild() != 0);
		return flipper;
	}

	@Test
	public void thumbnailTapShowsFullImageAndCaptionOrTheFailureChildAndBackAtRootOpensMain() {
		// With photo3.png deleted, the third cell's full image cannot load, so tapping position 2
		// ends on child 2.
		new File(data, "images/photo3.png").delete();
		Activity main = launch();
		GridView grid = openPhotos(main);
		AlbumImageActivity image = tap(main, grid, 1);
		assertEquals(1, shown(image).getDisplayedChild());
		assertEquals("Old town at night", ((TextView) image.findViewById(R.id.album_caption)).getText().toString());
		// the full picture, not the thumbnail
		assertEquals(320, ((BitmapDrawable) ((ImageView) image.findViewById(R.id.album_image)).getDrawable()).getBitmap().getWidth());

		// Back at the root of the image screen starts MainActivity and finishes the image screen.
		image.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), shadowOf(image).getNextStartedActivity().getComponent().getClassName());
		assertTrue(image.isFinishing());

		assertEquals(2, shown(tap(main, grid, 2)).getDisplayedChild());
	}

	@Test
	public void eachImageScreenShowsAndReleasesOnlyItsOwnImage() {
		Activity main = launch();
		GridView grid = openPhotos(main);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The first screen is built through a controller so that it can be destroyed later, while
		// the second screen stays alive.
		ActivityController<AlbumImageActivity> first = Robolectric.buildActivity(AlbumImageActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		shown(first.get());
		AlbumImageActivity second = tap(main, grid, 1);
		assertEquals(1, shown(second).getDisplayedChild());
		// the first screen closing late leaves the second one's picture alone
		first.destroy();
		assertFalse(((BitmapDrawable) ((ImageView) second.findViewById(R.id.album_image)).getDrawable()).getBitmap().isRecycled());
		// an image whose cache entry is gone (reaped) shows the failure child, not the second one's picture
		SystemManager.getInstance().getAnalytics().getImageCache().clear();
		assertEquals(2, shown(tap(main, grid, 2)).getDisplayedChild());
	}

	@Test
	public void socialBarWrapsTheImageOnlyWithBothCredentialsAndItsLoaderOpensEntries() throws Exception {
		Activity main = launch();
		GridView grid = openPhotos(main);
		AppConfig config = SystemManager.getInstance().getConfig().getConfig();
		config.setSocialEnabled(true);
		config.setSocialConsumerKey("key");
		// With social enabled and only the key set, the content root is still a plain FrameLayout.
		View plain = ((ViewGroup) tap(main, grid, 0).findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(plain instanceof FrameLayout);

		config.setSocialConsumerSecret("secret");
		AlbumImageActivity image = tap(main, grid, 0);
		// Once the secret is also set, the content is wrapped in a LinearLayout whose first child
		// is the caption text.
		LinearLayout bar = (LinearLayout) ((ViewGroup) image.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Sunset over the bay", ((TextView) bar.getChildAt(0)).getText().toString());
		assertEquals(1, shown(image).getDisplayedChild());

		// the SDK's part: it asks the registered loader about an entity of the feed and opens it
		SocializeEntityLoader loader = (SocializeEntityLoader) Class.forName(
				Socialize.getSocialize().getConfig().getProperty("socialize.entity.loader")).newInstance();
		Entity entry = Entity.newInstance("http://localhost:8089/photos/3", "Forest trail");
		entry.setMetaData(ALBUM);
		Entity unknown = Entity.newInstance("http://localhost:8089/photos/9", "None");
		unknown.setMetaData(ALBUM);
		// The loader accepts an entity whose URL is an entry of the album feed named in its
		// metadata. It refuses photos/9, which that feed does not contain.
		assertTrue(loader.canLoad(image, entry));
		assertFalse(loader.canLoad(image, unknown));
		loader.loadEntity(image, entry);
		// Loading opens WebViewActivity, passing the feed URL and the entry URL as extras.
		Intent open = shadowOf(image).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(ALBUM, open.getStringExtra("url"));
		assertEquals("http://localhost:8089/photos/3", open.getStringExtra("entry_url"));
	}
}
