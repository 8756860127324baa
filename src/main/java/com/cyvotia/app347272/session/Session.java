package com.cyvotia.app347272.session;

import com.cyvotia.app347272.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

/**
 * JavaBean for the session.  We store start time and end time.
 */
public class Session extends InternalStoragePersistable {
	/**
	 * -1 means the time was never set; fromMap also uses it when a stored value is missing.
	 */
	private long startTimeMs = -1;
	private long endTimeMs = -1;

	/**
	 * Default compatible constructor.
	 */
	public Session() {
		// A time-based name carrying the session_ prefix that SessionFileFilter matches.
		super("session_" + System.currentTimeMillis());
	}

	/**
	 * Default compatible constructor.
	 * @param fn internal file name
	 */
	public Session(String fn) {
		super(fn);
	}

	private final Map properties = new HashMap();

	@Override
	public final Map toMap() {
		// Times are stored as strings; fromMap parses them back with Long.parseLong.
		properties.put("startTimeMS", String.valueOf(startTimeMs));
		properties.put("endTimeMS", String.valueOf(endTimeMs));
		// The same map instance is returned on every call, refreshed with the current values.
		return properties;
	}

	@Override
	public final void fromMap(Map data) {
		startTimeMs = data.get("startTimeMS") == null ? -1 : Long.parseLong((String)data.get("startTimeMS"));
		endTimeMs = data.get("endTimeMS") == null ? -1 : Long.parseLong((String)data.get("endTimeMS"));
	}

	public final long getStartTime() {
		return startTimeMs;
	}

	/**
	 * Callback when the app starts.
	 */
	public final void start() {
		startTimeMs = System.currentTimeMillis();
	}
}
