/*
 * Lifecycle contract for app modules: a one-time init and a shutdown, which may fail with I/O,
 * reflection or JSON errors, plus start, stop, pause and resume hooks and an enabled flag.
 */
package com.cyvotia.app347272.module;

public interface Module {
	
	void init(android.content.Context context) throws java.io.IOException, ClassNotFoundException, IllegalAccessException, InstantiationException, org.json.JSONException;
	
	void shutdown(android.content.Context context) throws java.io.IOException;

	void onStart(android.content.Context context);
	
	void onStop(android.content.Context context);
	
	void onResume(android.content.Context context);
	
	void onPause(android.content.Context context);
	
	boolean isEnabled();
	
}
