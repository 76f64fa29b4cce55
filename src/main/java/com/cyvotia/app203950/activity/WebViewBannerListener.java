package com.cyvotia.app203950.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app203950.ads.AdLoadListener;

final class WebViewBannerListener implements AdLoadListener {
    final WebViewActivity webViewActivity;
    final LinearLayout layout;

    WebViewBannerListener(WebViewActivity activity, LinearLayout layout) {
        this.webViewActivity = activity;
        this.layout = layout;
    }

    @Override
    public void onLoaded() {
        // Adds the ad view to the banner layout and then makes the layout visible.
        layout.addView(webViewActivity.adView);
        layout.setVisibility(View.VISIBLE);
    }
}
