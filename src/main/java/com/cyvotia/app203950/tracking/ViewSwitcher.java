/*
 * Switches the main content ViewFlipper between child views by id and maps view names to those
 * ids. initModule must run with an Activity first so the flipper can be found.
 */
package com.cyvotia.app203950.tracking;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app203950.R;

import java.util.Map;
import java.util.TreeMap;

public final class ViewSwitcher extends BaseModule {
	
	private Activity activity;
	private ViewFlipper flipper;
	
	/**
	 * Keys match case exactly; any name not listed here falls back to the feed view in viewIdFor.
	 */
	private static final Map VIEW_IDS = new TreeMap();
	static {
		VIEW_IDS.put("album", R.id.albumview);
		VIEW_IDS.put("rss", R.id.feedview);
		
		/*
		 * Views not defined in XML
		 */
		VIEW_IDS.put("message", -101);
		VIEW_IDS.put("html", -100);
	}

	@Override
	protected final boolean initModule(Context context) {
		if (context instanceof Activity) {
			activity = (Activity) context;
			
			// look up the flipper and set its animations
			flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			if (flipper != null) {
				flipper.setInAnimation(context, android.R.anim.fade_in);
				flipper.setOutAnimation(context, android.R.anim.fade_out);
			}
			
			// Startup fails when the layout has no flipper, and also for any non-Activity context.
			return flipper != null;
		}
		
		return false;
	}
	
	public final View showView(int viewId) {
		return showView(viewId, null);
	}

	/**
	 * The view's tag is set to the whole data array; showView(id) passes null, which leaves the
	 * tag as it was.
	 */
	public final View showView(int viewId, Object ...data) {
		ensureFlipper();
		
		View view = flipper.findViewById(viewId);

		if (data != null) {
			view.setTag(data);
		}

		final int index = flipper.indexOfChild(view);
		ManagerModule.getManager().info("Showing view " + viewId + " at index " + index);
		
        flipper.setDisplayedChild(index);
		
		return view;
	}

	/**
	 * Example: "album" gives R.id.albumview, while null or "Album" gives R.id.feedview.
	 */
	public static int viewIdFor(String name) {
		
		if (name != null && VIEW_IDS.containsKey(name)) {
			return ((Integer) VIEW_IDS.get(name)).intValue();
		}
		
		// default to feed
		return R.id.feedview;
	}
	
	/**
	 * Retries the lookup only when initModule kept an Activity; otherwise flipper stays null.
	 */
	private final void ensureFlipper() {
		
		if (flipper == null) {
			if (activity != null) {
				flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
			}
		}
		
	}

}
