package com.cyvotia.app347272.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.module.ConnectionModule;
import com.cyvotia.app347272.module.ConnectionState;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.LoginSecurity;

/**
 * Receives connectivity information, tries to figure out if the user is still connected to the Internet.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectionModule cm = AppComponentManager.getInstance().getConnectionModule();

		// Airplane mode comes first; otherwise the active network decides between CONNECTED and
		// DISCONNECTED.
		if(LoginSecurity.isAirplaneMode(context)) {
			StatsModule.getLogger().info("Airplane mode on");
			cm.setConnectionState(ConnectionState.AIRPLANE_MODE);
		} else {
			// If airplane mode not turned on
			cm.setConnectionState(LoginSecurity.isOnline(context) ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED);
		}
	}
}
