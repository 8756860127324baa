/*
 * Gives modules a once-only init and a matching shutdown, both guarded by a flag, plus empty
 * lifecycle hooks that subclasses may override. init runs initModule only while the module is not
 * initialized and stores its result, so a module that returns false or throws is tried again on
 * the next init.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseModule implements Module {

	private boolean initialized = false;
	
	protected abstract boolean initModule(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException;
	
	public final void init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, JSONException {
		if (!initialized) {
			initialized = initModule(context);
		}
	}

	public final void shutdown(Context context) throws IOException {
		if (initialized) {
			// The flag is cleared before releaseModule runs, so a release that throws still leaves
			// the module ready for a fresh init rather than a second release.
			initialized = false;
			releaseModule(context);
		}
	}
	
	protected void releaseModule(Context context) throws IOException {
		
	}
	
	public void onStart(Context context) {
		
	}
	
	public void onStop(Context context) {
		
	}
	
	public void onPause(Context context) {
		
	}
	
	public void onResume(Context context) {
		
	}
	
	public boolean isEnabled() {
		return true;
	}
	
}
