/*
 * Holds the connection state. It is seeded at init from the airplane-mode check and afterwards
 * changes only when callers call setConnectionState.
 */
package com.cyvotia.app347272.module;

import android.content.Context;

import com.cyvotia.app347272.util.LoginSecurity;

public final class ConnectionModule extends BaseModule {
	
	/**
	 * CONNECTED until init runs.
	 */
	private ConnectionState state = ConnectionState.CONNECTED;

	@Override
	protected final boolean initModule(Context context) {
		if (LoginSecurity.isAirplaneMode(context)) {
			state = ConnectionState.AIRPLANE_MODE;
		} else {
			state = ConnectionState.CONNECTED;
		}
		return true;
	}

	public final ConnectionState getConnectionState() {
		return state;
	}
	
	public final void setConnectionState(ConnectionState connectionState) {
		state = connectionState;
	}
	
}
