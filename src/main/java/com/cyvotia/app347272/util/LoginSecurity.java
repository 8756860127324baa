/*
 * Static helpers: connectivity and airplane-mode checks read from system services, a 2xx test for
 * HTTP status codes, and a factory for an Apache HttpClient whose http and https schemes share a
 * thread-safe connection manager.
 */
package com.cyvotia.app347272.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;

/**
 * Network checks and the HTTPS client used by login and message submission.
 */
public final class LoginSecurity {

	/**
	 * True when the device has an active, connected network.
	 */
	public static final boolean isOnline(Context context) {
		// Reading network state needs the ACCESS_NETWORK_STATE permission; getActiveNetworkInfo
		// returns null when there is no network.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static final boolean isAirplaneMode(Context context) {
		// Any nonzero value counts as on, and 0 is the default when the setting is missing.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Any 2xx code counts as success.
	 */
	public static final boolean isSuccessStatusCode(int status) {
		// Example: 204 is a success, while 199 and 301 are not.
		return status >= 200 && status < 300;
	}

	/**
	 * Ads can only load over a network, so they are allowed while online.
	 */
	public static final boolean isAdsAllowed(Context context) {
		return isOnline(context);
	}

	/**
	 * Plain HTTP on port 80, HTTPS on 443 through TrustStoreSocketFactory over the system trust
	 * store. If the TLS context cannot be built, the default client is returned.
	 */
	public static final HttpClient createHttpClient() {
		try {
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", new TrustStoreSocketFactory(null), 443));
			// ThreadSafeClientConnManager lets one client serve requests from several threads at
			// once.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(schemeRegistry));
		} catch (Exception e) {
			// The fallback uses DefaultHttpClient's own scheme registry and connection manager.
			return new DefaultHttpClient();
		}
	}

}
