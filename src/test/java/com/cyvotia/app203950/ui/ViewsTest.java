/*
 * Renders the app's views to bitmaps under native graphics and drives them with synthetic touches.
 * draw measures, lays out and draws a view at a fixed size so that its pixels can be compared. tap
 * sends a down and an up at one point through a root view. The tests then read pixel colours,
 * visibility, reported bounds and drawer state.
 */
package com.cyvotia.app203950.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.activity.EmptyActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's own views, inflated from its layouts: the main screen's drawer handle and refresh icon, and the
 * test screen's drawer.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest extends AppTestSupport {
	/** Lays the view out at the given size and draws it as its window would, onto a clear bitmap. */
	private static Bitmap draw(View view, int width, int height) {
		// EXACTLY specs force the given size; without measure and layout, the view would draw at
		// zero size.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
		// A new ARGB_8888 bitmap starts fully transparent, so any pixel left undrawn reads as
		// Color.TRANSPARENT.
		Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		return shot;
	}

	private static boolean tap(View root, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Both events are dispatched before their results are combined, so the up is sent even if
		// the down was refused; the result is true only if both were consumed.
		boolean down = root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		return root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0)) && down;
	}

	@Test
	public void drawerHandleFadesOnlyItsBackgroundToTheAspectRatioAlpha() {
		LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
		View handle = inflater.inflate(R.layout.main, null).findViewById(R.id.slider_handle);
		View text = handle.findViewById(R.id.slider_text);
		text.setBackgroundColor(Color.WHITE);
		draw(handle, 300, 50);
		// setting the alpha invalidates the background, so the window draws the handle again
		Bitmap shot = draw(handle, 300, 50);
		// Pixel (2, 2) is handle background outside the text; its alpha must be 220, while the
		// text's own white background stays opaque.
		assertEquals(220, Color.alpha(shot.getPixel(2, 2)));
		assertEquals(Color.WHITE, shot.getPixel(text.getLeft() + 1, text.getTop() + 1));

		View plain = inflater.inflate(R.layout.fortestsonly, null).findViewById(R.id.test_drawer_handle);
		draw(plain, 300, 50);
		// The test layout's handle keeps its opaque colour, so no alpha is applied to it.
		assertEquals(0xFF2040A0, draw(plain, 300, 50).getPixel(2, 2));
	}

	@Test
	public void refreshIconReportsItsBoundsSoTappingItOnTheHandleRefreshesTheSection() {
		Activity main = launch();
		ListView list = main.findViewById(R.id.feedview);
		View refresh = main.findViewById(R.id.slider_refresh);
		// Waits until the feed has items and the refresh icon is shown before tapping the icon.
		waitFor(() -> list.getCount() > 0 && refresh.getVisibility() == View.VISIBLE);
		View progress = main.findViewById(R.id.slider_progress);
		View root = main.getWindow().getDecorView();
		Rect icon = new Rect();
		refresh.getGlobalVisibleRect(icon);

		// The tap goes through the window's decor view at the icon's on-screen centre, as a user's
		// touch would.
		tap(root, icon.centerX(), icon.centerY());
		// Progress shows at once, and the icon comes back once the refresh ends.
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitFor(() -> refresh.getVisibility() == View.VISIBLE);

		Rect reported = new Rect();
		((CustomImageView) refresh).setOnLayoutListener(reported::set);
		// Moving the icon 5 px to the left triggers its layout listener, which must report the new
		// bounds.
		refresh.layout(refresh.getLeft() - 5, refresh.getTop(), refresh.getRight() - 5, refresh.getBottom());
		assertEquals(new Rect(refresh.getLeft(), refresh.getTop(), refresh.getRight(), refresh.getBottom()), reported);
	}

	@Test
	public void emptyActivityShowsTheTestLayoutWhoseDrawerConsumesEveryTouch() {
		Activity empty = Robolectric.buildActivity(EmptyActivity.class).setup().get();
		SlidingDrawer drawer = empty.findViewById(R.id.test_drawer);
		assertTrue(drawer instanceof CustomSlidingDrawer);
		Rect handle = new Rect();
		assertTrue(drawer.getHandle().getGlobalVisibleRect(handle));

		// The drawer consumes both a touch at (10, 10) and a touch on its handle.
		assertTrue(tap(drawer, 10, 10));
		assertTrue(tap(empty.getWindow().getDecorView(), handle.centerX(), handle.centerY()));
		// Half a second of main-looper time lets any pending open finish, and the drawer must
		// still be closed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertFalse(drawer.isOpened());
	}

	@Test
	public void recycledBitmapDrawableDrawsNothing() {
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		SafeBitmapDrawable drawable = new SafeBitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setImageDrawable(drawable);
		assertEquals(Color.RED, draw(view, 10, 10).getPixel(5, 5));

		drawable.recycle();
		assertTrue(drawable.isRecycled());
		// After recycle, the drawable draws nothing, so the centre pixel stays transparent instead
		// of red.
		assertEquals(Color.TRANSPARENT, draw(view, 10, 10).getPixel(5, 5));
	}
}
