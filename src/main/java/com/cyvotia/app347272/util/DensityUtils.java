/*
 * Converts dp to pixels using the display density held by DisplayModule, truncating toward zero:
 * 10 dp at density 1.5 gives 15, and 3 dp gives 4.
 */
package com.cyvotia.app347272.util;

import android.util.DisplayMetrics;

import com.cyvotia.app347272.AppComponentManager;

public final class DensityUtils {

	public static int dpToPx(int dp) {
    	// Zero returns at once, without reading the display metrics.
    	if (dp == 0) {
    		return dp;
    	}
    	DisplayMetrics displayMetrics = AppComponentManager.getInstance().getDisplayModule().getDisplayMetrics();          
    	return (int)(dp * displayMetrics.density);
    }
	
}
