/*
 * Wraps the FlurryAgent analytics library: it starts a session in onStart, ends it in onStop, and
 * sends errors only while a session is open. Whether anything happens depends on the
 * flurry.enabled property, read from the config module's store on every call. The session key
 * comes from the flurry.id property and is read once, then cached. The sessionStarted flag keeps
 * onStop and logError from acting without an earlier onStart.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.config.AppProperties;
import com.cyvotia.app347272.util.ThrowableUtils;
import com.flurry.android.FlurryAgent;

public final class FlurryModule extends BaseModule {
	
	private static final FlurryModule INSTANCE = new FlurryModule();
	
	private String flurryId = null;
	private boolean sessionStarted = false;

	@Override
	protected final boolean initModule(Context context) {
		getFlurryId();
		return true;
	}
	
	public final void logError(Throwable throwable) {
		if (isFlurryEnabled() && sessionStarted) {
			// When the throwable has no message, its simple class name is used as the error id.
			String errorId = throwable.getMessage();
			if (errorId == null) {
				errorId = throwable.getClass().getSimpleName();
			}
			String message = ThrowableUtils.stackTraceToString(throwable);
			if (message != null) {
				// The stack trace text is cut to its first 255 characters, so a 1,000-character
				// trace sends only characters 0 to 254.
				if (message.length() > 255) {
					message = message.substring(0, 255);
				}
			}
			
			FlurryAgent.onError(errorId, message, throwable.getClass().getSimpleName());
	    }
	}
	
	@Override
	public final void onStart(Context context) {
		super.onStart(context);
		if (isFlurryEnabled()) {
			StatsModule.getLogger().info("Flurry start session");
			FlurryAgent.onStartSession(context, getFlurryId());
			sessionStarted = true;
		}
	}
	
	@Override
	public final void onStop(Context context) {
		super.onStop(context);
		if (isFlurryEnabled() && sessionStarted) {
			StatsModule.getLogger().info("Flurry end session");
			FlurryAgent.onEndSession(context);
			sessionStarted = false;
		}
	}
	
	private final String getFlurryId() {
		if (this.flurryId == null) {
    		this.flurryId = AppComponentManager.getInstance().getConfigModule().getConfigStore().getString("flurry.id");
    	}
    	return this.flurryId;
    }
	
	private static boolean isFlurryEnabled() {
		AppProperties config = AppComponentManager.getInstance().getConfigModule().getConfigStore();
		// When the config module has no store yet, for example before it is initialized, analytics
		// stay off.
		if (config == null) {
			return false;
		}
		return config.getBoolean("flurry.enabled");
	}
	
}
