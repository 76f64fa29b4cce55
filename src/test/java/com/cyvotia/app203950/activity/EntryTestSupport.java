package com.cyvotia.app203950.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;

/** Opens an entry of the News feed from the app's start and follows the links of its page. */
abstract class EntryTestSupport extends AppTestSupport {
	Activity main;

	WebViewActivity openEntry(int position) {
		if (main == null) {
			main = launch();
		}
		ListView list = main.findViewById(R.id.feedview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		list.performItemClick(null, position, position);
		return follow(main);
	}

	/** Follows a link of the page as the WebView does on a tap. */
	static void tap(WebViewActivity entry, String url) {
		WebView page = entry.findViewById(R.id.web_view);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
	}

	static String page(WebViewActivity entry) {
		return shadowOf((WebView) entry.findViewById(R.id.web_view)).getLastLoadDataWithBaseURL().data;
	}

	static boolean shows(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Taps a seek bar at three quarters of its width. */
	static void seek(View bar) {
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f, 0));
		}
	}
}
