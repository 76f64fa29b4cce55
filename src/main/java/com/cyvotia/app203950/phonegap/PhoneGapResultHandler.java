/*
 * Handles a section picked in the PhoneGap screen by returning its index as the activity result
 * code and closing the activity with no transition animation. ActionModule starts that screen with
 * startActivityForResult so that it receives this index.
 */
package com.cyvotia.app203950.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app203950.section.SectionClickListener;
import com.cyvotia.app203950.settings.ModuleConfig;

final public class PhoneGapResultHandler extends SectionClickListener {
	public PhoneGapResultHandler(Activity setActivity, View setAdView) {
		super(setActivity, setAdView);
	}

	@Override
	protected final void openSection(ModuleConfig module, int nextSectionIndex) {
		activity.setResult(nextSectionIndex);
		activity.finish();
		activity.overridePendingTransition(0, 0);
	}
}
