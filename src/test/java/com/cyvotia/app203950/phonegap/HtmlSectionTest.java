package com.cyvotia.app203950.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.feed.components.Entity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The html section (About) opened from the main screen's drawer: its page in the hosted PhoneGapActivity, the
 * section title, the ad strip, and the section picked from its own list handed back to the main screen.
 */
@Config(shadows = {HtmlSectionTest.RealTabActivity.class, HtmlSectionTest.RealTabHost.class, HtmlSectionTest.RealTabSpec.class, HtmlSectionTest.NoSdkSandbox.class})
public class HtmlSectionTest extends AppTestSupport {
	// Robolectric's own TabActivity, TabHost and TabSpec shadows only record the tabs and never start their
	// activities; these empty ones let the framework's TabHost and LocalActivityManager run as on a device.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// The host's answer for an ordinary app (Robolectric's package manager cannot give the sandbox package).
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority")
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Test
	public void aboutShowsItsPageAndHandsThePickedSectionBackToTheMainScreen() {
		Activity main = launch();
		ListView feed = main.findViewById(R.id.feedview);
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);

		ListView mainSections = main.findViewById(R.id.section_list);
		mainSections.performItemClick(null, 4, 4);
		IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PhoneGapTabActivity.class.getName(), started.intent.getComponent().getClassName());
		PhoneGapTabActivity tab = Robolectric.buildActivity(PhoneGapTabActivity.class, started.intent).setup().get();

		Activity group = tab.getLocalActivityManager().getActivity("PhoneGapActivityGroup");
		Activity page = ((PhoneGapActivityGroup) group).getLocalActivityManager().getActivity("PhoneGapActivity");
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertSame(tab.getWindow().getDecorView(), web.getRootView());
		assertEquals("http://localhost:8089/html/about.html", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertEquals("About", ((TextView) tab.findViewById(R.id.slider_text)).getText().toString());
		ViewGroup adStrip = tab.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, adStrip.getVisibility());
		assertSame(tab.adView, adStrip.getChildAt(0));

		ListView tabSections = tab.findViewById(R.id.section_list);
		tabSections.performItemClick(null, 1, 1);
		assertTrue(tab.isFinishing());
		assertEquals(1, shadowOf((Activity) tab).getResultCode());

		shadowOf(main).receiveResult(started.intent, shadowOf((Activity) tab).getResultCode(), null);
		waitFor(() -> feed.getAdapter().getCount() == 2
				&& "Summit agrees on ocean plan".equals(((Entity) feed.getAdapter().getItem(0)).getTitle()));
		assertEquals("World", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}
}
