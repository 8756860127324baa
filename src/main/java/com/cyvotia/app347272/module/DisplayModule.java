/*
 * Captures the default display's metrics and the context's resources once at init, and other code
 * reads them from here; DensityUtils, for one, reads the density. Both getters return null before
 * init.
 */
package com.cyvotia.app347272.module;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class DisplayModule extends BaseModule {
	
	private DisplayMetrics displayMetrics;
	private Resources resources;

    @Override
	protected final boolean initModule(Context context) {
        this.displayMetrics = new DisplayMetrics();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // getMetrics fills the object once, so this is a snapshot taken at init.
        display.getMetrics(this.displayMetrics);
        this.resources = context.getResources();
        return true;
	}

	public final DisplayMetrics getDisplayMetrics() {
		return displayMetrics;
	}

	public final Resources getResources() {
		return resources;
	}

}
