/*
 * Hosts a PhoneGap page as the single tab of a TabActivity. The tab runs PhoneGapActivityGroup
 * with this intent's extras, the title shows the section name, and an ad may load into the ad
 * marker. Picking another section from the bound list ends this activity through
 * PhoneGapResultHandler, which returns the section index to the caller.
 */
package com.cyvotia.app203950.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.ads.AdLoadListener;
import com.cyvotia.app203950.section.SectionListBinder;

public class PhoneGapTabActivity extends TabActivity {
	View adView;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phonegap_view);
		getWindow().setWindowAnimations(0);
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; ActionModule supplies section and url.
		String section = bundle.getString("section");
		if (section != null) {
			TextView title = (TextView) findViewById(R.id.slider_text);
			title.setText(section);
		}

		TabHost tabHost = getTabHost();

		// Tab for PhoneGapMain
		Intent intentMain = new Intent().setClass(this,
				PhoneGapActivityGroup.class);
		// Forwards the same extras, including url, to the group and on to PhoneGapActivity.
		intentMain.putExtras(getIntent().getExtras());
		TabHost.TabSpec tabSpecPhoneGap = tabHost
				.newTabSpec("PhoneGapActivityGroup")
				.setIndicator("PhoneGapActivityGroup",
						getResources().getDrawable(R.drawable.icon))
				.setContent(intentMain);

		// Adding all TabSpec to TabHost
		tabHost.addTab(tabSpecPhoneGap);
		tabHost.setCurrentTab(0);

		//bind ads
		final LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
		if (SystemManager.getInstance().getAdProvider().isEnabled()) {
			// Assigned before the listener is created, because PhoneGapViewAttacher reads this
			// field when the ad finishes loading.
			adView = SystemManager.getInstance().getAdProvider().createAdView(this, adMarker);
			
			AdLoadListener listener = new PhoneGapViewAttacher(this, adMarker);
			SystemManager.getInstance().getAdProvider().showAd(adView, listener);
		}

		//bind section list
		SectionListBinder.bindSectionList(this, new PhoneGapResultHandler(this, adView));
	}

	/**
	 * The ad view is detached from its parent, if it has joined one, before destruction, and a
	 * WebView-based ad is destroyed to release its resources.
	 */
	@Override
	protected void onDestroy() {
		// When ads are disabled adView stays null, and the result handler was also given null.
		if (adView != null) {
			if (adView.getParent() != null)
				((ViewGroup)adView.getParent()).removeView(adView);
			// The view is removed from its parent first, then the WebView is destroyed.
			if (adView instanceof WebView) {
				((WebView)adView).destroy();
			}
			adView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
		// Zero resources disable the exit animation, which matches the no-animation launch.
		overridePendingTransition(0, 0);
	}
}
