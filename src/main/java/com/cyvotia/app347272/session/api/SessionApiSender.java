/*
 * Reports a device's session to the configured host with one HTTP GET. prepareUrl must run before
 * send, because url starts null while enabled starts true. send returns true when sending is off
 * or the response is 200, and false for any other status.
 */
package com.cyvotia.app347272.session.api;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.config.AppConfig;
import com.cyvotia.app347272.session.SessionSender;
import com.cyvotia.app347272.util.HashUtils;
import com.cyvotia.app347272.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;

/**
 * Session sender for the CyvoTia API implementation.
 */
public final class SessionApiSender implements SessionSender {
	private String url;
	private boolean enabled = true;

	/**
	 * Call to prepare the URL needed to send the sessions out.
	 */
	public final void prepareUrl() {
		AppConfig config = AppComponentManager.getInstance().getConfigModule().getConfig();

		// A false session.enabled flag or a blank host turns sending off for this sender.
		if (!AppComponentManager.getInstance().getConfigModule().getConfigStore().getBoolean("session.enabled") || StringUtils.isBlankOrNullString(config.getCyvotiaHost())) {
			enabled = false;	// turn off if this happens
		} else {
			String udid = config.getDeviceId();
			int appId = config.getAppId();
			String buildPk = config.getBuildPk();

			// The k parameter is the uppercase MD5 hex of the fixed prefix, the device id and the
			// app id joined as strings.
			String hash = HashUtils.md5Hex("SALT_PLACEHOLDER" + udid + appId).toUpperCase();
			String root = AppComponentManager.getInstance().getConfigModule().getConfigStore().getStringOrDefault("session.url.root", "/analytics/log_application_download");
			// With the default root, the result is host +
			// /analytics/log_application_download?udid=...&app=...&build=...&k=....
			url = config.getCyvotiaHost() + root + "?udid=" + udid + "&app=" + appId + "&build=" + buildPk + "&k=" + hash;
		}
	}

	@Override
	public final boolean send() {
		if (!enabled) {
			return true;	// success if not enabled since we should not queue it anyways
		}

		DefaultHttpClient httpClient = null;
		try {
			httpClient = new DefaultHttpClient();

			StatsModule.getLogger().info("Calling session api [" + url + "]");
			HttpGet hc = new HttpGet(url);
			HttpResponse result = httpClient.execute(hc);

			int resultCode = result.getStatusLine().getStatusCode();
			if (resultCode == HttpStatus.SC_OK) {
				return true;	// successfully saved
			} else {
				StatsModule.getLogger().warn("Session api responded with [" + resultCode + "].  Session will be queued");
				return false;	// unsuccessful result
			}
		} catch (IOException e) {
			// I/O failures come out as unchecked exceptions rather than as a false result.
			throw new RuntimeException(e);
		} finally {
			// Each call builds its own client and shuts its connections down here.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
