package com.cyvotia.app203950.util;

import android.view.View;
import android.view.ViewGroup;

public final class ViewUtil {
	/**
	 * Returns one above the highest child id. An empty group gives 1, and a non-group gives
	 * MAX_VALUE. Negative ids are ignored.
	 */
	public static int getNextViewId(View root) {
		int viewId = Integer.MAX_VALUE;
		if (root instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) root;
			int childCount = parent.getChildCount();
			viewId = 0;
			for (int i = 0; i < childCount; i++) {
				View childView = parent.getChildAt(i);
				int childId = childView.getId();
				if (childId > viewId) {
					viewId = childId;
				}
			}

			//If we can grow our id number, do so, otherwise reuse the highest found.
			if (viewId < Integer.MAX_VALUE) {
				viewId += 1;
			}
		}
		return viewId;
	}
}
