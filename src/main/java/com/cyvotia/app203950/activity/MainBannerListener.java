/*
 * When an ad finishes loading, puts the activity's ad view into the banner layout and shows it. It
 * then pushes the main content flipper up by adding the drawer peek height to its bottom margin.
 */
package com.cyvotia.app203950.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.ads.AdLoadListener;

final class MainBannerListener implements AdLoadListener {
    final MainActivity mainActivity;
    final LinearLayout layout;

    MainBannerListener(MainActivity activity, LinearLayout layout) {
        this.mainActivity = activity;
        this.layout = layout;
    }

    @Override
    public void onLoaded() {
        layout.addView(mainActivity.adView);
        layout.setVisibility(View.VISIBLE);

        ViewGroup mainFlipper = (ViewGroup)mainActivity.findViewById(R.id.main_content_flipper);
        // The cast needs the flipper's parent to be a FrameLayout; any other parent makes this
        // throw a ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mainFlipper.getLayoutParams();

        // The peek height is added to the current margin rather than replacing it, so a margin of
        // 10 with a peek height of 40 becomes 50.
        params.bottomMargin += mainActivity.drawerPeekHeight;

        // Setting the params back is what makes the changed margin take effect.
        mainFlipper.setLayoutParams(params);
    }
}
