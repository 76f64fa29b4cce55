/*
 * Checks how the main activity fills its ad strip for each ad type, with the type set on the
 * loaded config before launch. For web-based ads, the view is read through reflection from
 * MainActivity's private adView field. The client's onPageFinished is then called by hand, to show
 * that the view joins the strip only once its page has loaded. Taps on the section list also open
 * other screens and trigger ad reloads or new ad requests, which the later tests compare or count.
 */
package com.cyvotia.app203950.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app203950.AppTestSupport;
import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.MainActivity;
import com.cyvotia.app203950.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends AppTestSupport {

	@Test
	public void debugBannerShowsOnTheMainScreenAndInTheHtmlSection() {
		// With the default config, the banner shows on the main screen and also in the screen that
		// section 4 opens.
		Activity main = launch();
		assertBanner(main.findViewById(R.id.ad_marker));
		tapSection(main, 4);
		assertBanner(follow(main).findViewById(R.id.ad_marker));
	}

	@Test
	public void customAdJoinsTheStripOnceItsPageHasLoaded() throws Exception {
		setAdType("custom");
		Activity main = launch();
		WebView ad = (WebView) adView(main);
		assertEquals("file:///android_asset/custom_ad_tag.html", shadowOf(ad).getLastLoadedUrl());
		// Opening the asset and closing it at once checks only that the loaded page exists among
		// the app's assets. A missing asset would throw here.
		RuntimeEnvironment.getApplication().getAssets().open("custom_ad_tag.html").close();
		ViewGroup strip = main.findViewById(R.id.ad_marker);
		// The strip stays empty until the page reports finished; after that, the same WebView
		// instance is its first child.
		assertEquals(0, strip.getChildCount());
		shadowOf(ad).getWebViewClient().onPageFinished(ad, shadowOf(ad).getLastLoadedUrl());
		assertSame(ad, strip.getChildAt(0));
	}

	@Test
	public void theHtmlSectionClosesBeforeItsCustomAdHasLoaded() throws Exception {
		setAdType("custom");
		Activity main = launch();
		tapSection(main, 4);
		ActivityController<PhoneGapTabActivity> section =
				Robolectric.buildActivity(PhoneGapTabActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// The section is torn down without any onPageFinished call, so destroy runs while the
		// custom ad is still unloaded.
		section.pause().stop().destroy();
		assertTrue(section.get().isDestroyed());
	}

	@Test
	public void aduponAdLoadsItsScriptFromTheAdServerAndReloadsOnSectionTap() throws Exception {
		setAdType("adupon");
		Activity main = launch();
		WebView ad = (WebView) adView(main);
		String page = shadowOf(ad).getLastLoadDataWithBaseURL().data;
		// The leading greedy match keeps the src of the last script tag in the data. If no tag
		// matches, the whole page comes back unchanged and appears as the failure message of the
		// next assertion.
		String script = page.replaceAll("(?s).*<script src=\"([^\"]+)\".*", "$1");
		assertTrue(script, script.startsWith("http://localhost:8089/ads/adupon/j/1/1/0/w.320/h.50/"));
		// the web view fetches the script
		HttpURLConnection get = (HttpURLConnection) new URL(script).openConnection();
		// The test server must answer the script URL with status 200 and a JavaScript content
		// type.
		assertEquals(200, get.getResponseCode());
		assertEquals("application/javascript; charset=utf-8", get.getContentType());
		shadowOf(ad).getWebViewClient().onPageFinished(ad, "");
		assertSame(ad, ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildAt(0));

		tapSection(main, 1);
		// A section tap loads the ad view with different page data.
		assertNotEquals(page, shadowOf(ad).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void millennialAdIsCalledForAtOnceAndAgainOnEachSectionTap() throws Exception {
		setAdType("millennial");
		Activity main = launch();
		MMAdView ad = (MMAdView) ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildAt(0);
		// One request is made at launch, and each of the two section taps adds one, giving three.
		assertEquals(1, ad.getAdRequests());
		tapSection(main, 1);
		tapSection(main, 0);
		assertEquals(3, ad.getAdRequests());
	}

	private static void assertBanner(ViewGroup strip) {
		assertEquals(View.VISIBLE, strip.getVisibility());
		ImageView banner = (ImageView) strip.getChildAt(0);
		// The banner is identified by the resource id its drawable was created from. This cast
		// needs the strip's first child to be an ImageView.
		assertEquals(R.drawable.banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
	}

	private static void tapSection(Activity main, int position) {
		ListView sections = main.findViewById(R.id.section_list);
		sections.performItemClick(sections.getChildAt(position), position, position);
	}

	/** The ad view the main screen created, before it joins the strip. */
	private static View adView(Activity main) throws Exception {
		// getDeclaredField finds only fields declared by MainActivity itself, so a renamed or
		// moved field throws NoSuchFieldException here.
		Field ad = MainActivity.class.getDeclaredField("adView");
		ad.setAccessible(true);
		return (View) ad.get(main);
	}

	/** Sets the ad type on the loaded app config, as a config.json with that ad_type would. */
	private static void setAdType(String type) throws Exception {
		// The config is started first, so setAdType acts on loaded config data before launch reads
		// it.
		SystemManager.getInstance().getConfig().start(RuntimeEnvironment.getApplication());
		configure("setAdType", String.class, type);
	}
}
