/*
 * Converts dp to pixels by display density, truncating: 3dp at density 1.5 gives 4.
 */
package com.cyvotia.app203950.util;

import com.cyvotia.app203950.SystemManager;

public final class Dimens {
	
	public static int dpToPx(int dp) {
		if (dp != 0) {
			return (int) (dp * SystemManager.getInstance().getDisplay().getMetrics().density);
		}
		
		return dp;
	}

}
