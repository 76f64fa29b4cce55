/*
 * Handles a tap on the section list. It closes the sliding drawer if the layout has one, loads an
 * ad when an ad view was given, and then opens the tapped module through the ads manager's
 * handleAction.
 */
package com.cyvotia.app203950.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.activity.BaseActivity;
import com.cyvotia.app203950.settings.ModuleConfig;
import com.cyvotia.app203950.tracking.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {

    protected Activity activity;
    private List entries;
    private View adView;

    public SectionClickListener(Activity activity, View adView) {
        this.activity = activity;
        // Built like the adapter's list, so a tapped position maps to the same module as long as
        // both copies see the same map order.
        entries = new ArrayList(SystemManager.getInstance().getConfig().getConfig().getModules().values());
        this.adView = adView;
    }

    public void onItemClick(AdapterView adapterview, View view, int position, long id) {
        SlidingDrawer slidingdrawer = (SlidingDrawer) activity.findViewById(R.id.slider);
        if (slidingdrawer != null) {
            slidingdrawer.close();
        }
        if (adView != null) {
            // An ad is loaded only when an ad view was supplied.
            SystemManager.getInstance().getAdProvider().showAd(adView, null);
        }
        openSection((ModuleConfig) entries.get(position), position);
    }

    protected void openSection(ModuleConfig moduleconfig, int position) {
        SystemManager.getInstance().getTracking();
        int viewId = ViewSwitcher.viewIdFor(moduleconfig.getType());
        // The activity must be a BaseActivity or the cast throws ClassCastException; the module's
        // url and name and the view id for its type are passed on.
        SystemManager.getInstance().getAds().handleAction((BaseActivity) activity, moduleconfig.getUrl(), moduleconfig.getName(), viewId);
    }
}
