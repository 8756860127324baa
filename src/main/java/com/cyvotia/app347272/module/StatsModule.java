/*
 * Holds the app's logger. getLogger reaches it through the stats slot of AppComponentManager, so
 * any class can log once that component is registered. init resets the logger's level.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.logging.AndroidLogger;
import com.cyvotia.app347272.logging.Logger;

public final class StatsModule extends BaseModule {
	
	private AndroidLogger logger = new AndroidLogger();

	@Override
	protected final boolean initModule(Context context) {
		if (logger != null) {
			this.logger.resetLevel();
		}
		return true;
	}
	
	public static final Logger getLogger() {
		return ((StatsModule)AppComponentManager.getInstance().getComponent(AppComponentManager.STATS_SLOT)).logger;
	}
	
}
