/*
 * Ad provider that shows the bundled banner drawable in a plain ImageView instead of a network ad.
 */
package com.cyvotia.app203950.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.ads.AdLoadListener;
import com.cyvotia.app203950.ads.AdProvider;

public final class ImageBannerAdFactory implements AdProvider {
	@Override
	public final View createView(Activity activity, View adWrapper) {
		ImageView imgAd = new ImageView(activity);
		imgAd.setImageResource(R.drawable.banner);
		return imgAd;
	}

	@Override
	public final void loadAd(View view, AdLoadListener callback) {
		// With nothing to fetch, load is reported as finished at once; a null callback is allowed.
		if (callback != null) {
			callback.onLoaded();
		}
	}
}
