/*
 * Opens a URL through java.net.URLConnection with 20-second connect and read timeouts. No pooled
 * resources are involved, so init and shutdown do nothing. contentLength is never set and stays
 * -1, so download reports progress in kilobytes and enforces maxBytes only while reading.
 */
package com.cyvotia.app347272.download2;

import com.cyvotia.app347272.callback.StatusCallback;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.module.StatsModule;

import java.io.IOException;

public final class UrlDownloader extends BaseDownloader {

	private int connectTimeout;

	private int readTimeout;

	public UrlDownloader(final android.content.Context context) {
		super(context);
	    connectTimeout = 20*1000;
	    readTimeout = 20*1000;
	}

	@Override
	public final void init(final android.content.Context context) {

	}

	@Override
	public final void shutdown(final android.content.Context context) {
	}

	@Override
	public final DownloadResult open(final String url, final StatusCallback callback) {
		DownloadResult output = new DownloadResult();
		try {
			StatsModule.getLogger().info("Opening URL [" + url + "]");
			final java.net.URLConnection connection = new java.net.URL(url).openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// getInputStream connects and throws on failure. HttpURLConnection reports a 404 as
			// FileNotFoundException, which maps to the same code that HttpDownloader uses for 404.
			output.stream = connection.getInputStream();
			output.statusCode = 16777217;
		} catch (final java.net.MalformedURLException e) {
			ErrorReporter.logWarning("Invalid URL " + url, e);
			output.statusCode = 268439553;
		} catch (final java.net.SocketTimeoutException e) {			
			ErrorReporter.logWarning("Connection timeout " + url, e);
			output.statusCode = 268439552;			
		} catch (final java.io.FileNotFoundException e) {
			ErrorReporter.logWarning("Resource not found " + url, e);
			output.statusCode = 268435457;
		} catch (final IOException e) {
			ErrorReporter.logWarning("Connection failure " + url, e);
			output.statusCode = 268435473;
		}
		return output;
	}

}
