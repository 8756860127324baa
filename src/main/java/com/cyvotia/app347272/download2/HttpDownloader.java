/*
 * Fetches URLs with Apache HttpClient and hands the response body to BaseDownloader.download
 * through a DownloadResult. init builds the per-instance params and a static, thread-safe
 * connection manager, and open passes both to a new DefaultHttpClient on each call, so init must
 * run before open. Because the manager is static, each init replaces it for every instance, and
 * shutdown closes whichever manager is current. Response codes and exceptions are mapped to the
 * status codes that download and FallbackDownloader test.
 */
package com.cyvotia.app347272.download2;

import com.cyvotia.app347272.AppComponentManager;
import com.cyvotia.app347272.R;
import com.cyvotia.app347272.callback.StatusCallback;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.module.StatsModule;
import com.cyvotia.app347272.util.StringUtils;

import java.io.IOException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {

	private static ThreadSafeClientConnManager connectionManager;

	private HttpParams params;

	public HttpDownloader(final android.content.Context context) {
		super(context);
	}

	@Override
	public final void init(final android.content.Context context) {
        params = new BasicHttpParams();
        params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        
		// Both timeouts are in milliseconds and default to 10000 when the configuration has no
		// value.
		final int connectionTimeout = AppComponentManager.getInstance().getConfigModule().getConfigStore().getIntOrDefault("net.connection.timeout", 10000);
        final int readTimeout = AppComponentManager.getInstance().getConfigModule().getConfigStore().getIntOrDefault("net.data.timeout", 10000);
        
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// URLs with the feed scheme are connected as plain sockets on port 80, like http.
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

        // The timeouts go into the same params object that open later gives every client.
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, readTimeout);
        
	}

	@Override
	public final void shutdown(final android.content.Context context) {
		if (connectionManager != null) {
			connectionManager.shutdown();
		}
	}

	@Override
	public final DownloadResult open(final String url, final StatusCallback callback) {
		final DownloadResult output = new DownloadResult();
		try {
			final HttpClient httpClient = new DefaultHttpClient(connectionManager, params);
			// Only a non-blank system default proxy is applied, and only to this request's client.
			if (!StringUtils.isBlank(android.net.Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(android.net.Proxy.getDefaultHost(), android.net.Proxy.getDefaultPort());
				StatsModule.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			
			final HttpGet httpGet = new HttpGet(url);
			
			if (callback != null) {
			    callback.onStatus(this.context.getString(R.string.net_connecting));
			}			
			StatsModule.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
			
			httpGet.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			final HttpResponse response = httpClient.execute(httpGet);
			int statusCode = response.getStatusLine().getStatusCode();
			
			StatsModule.getLogger().debug("Got http response [" + statusCode + "]");
			
			if (statusCode == HttpStatus.SC_OK) {
				// getContentLength returns -1 when the server sends no length, which download then
				// treats as unknown.
				long contentLength = response.getEntity().getContentLength();
				// An unknown length (-1) passes this check, as does any length when maxBytes is zero
				// or negative; BaseDownloader.download then enforces maxBytes while reading.
				if (getMaxBytes() > 0 && contentLength > getMaxBytes()) {
					// No stream is set here, so download returns this code without reading and the
					// request is aborted below.
					output.statusCode = 268439568;
				} else {
				    output.statusCode = 16777217;
					output.contentLength = contentLength;
					output.stream = response.getEntity().getContent();
				}
			} else if (statusCode == HttpStatus.SC_NOT_FOUND) {
				// 404 gets the same code that a FileNotFoundException produces below.
				output.statusCode = 268435457;
			} else {
				// Any other HTTP status, including redirects that were not followed and 5xx
				// responses, yields 268435712.
				output.statusCode = 268435712;
			}
			if (output.stream == null) {
				// The body is not read, so the request is aborted to give its pooled connection back.
				httpGet.abort();
			}
		} catch (final OutOfMemoryError e) {
			output.statusCode = 268435472;
			ErrorReporter.logWarning("Out of memory loading image from " + url, e);
		} catch (final java.net.MalformedURLException | IllegalArgumentException e) {
			ErrorReporter.logWarning("Invalid URL " + url, e);
			output.statusCode = 268439553;
		} catch (final org.apache.http.conn.ConnectTimeoutException e) {			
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
