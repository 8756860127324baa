package com.cyvotia.app347272.download2;

import com.cyvotia.app347272.callback.StatusCallback;

import java.io.OutputStream;

/**
 * Interface for downloading files/streams.
 */
public interface Downloader {
	/**
	 * Performs the underlying transaction.
	 *
	 * @param url the url to fetch
	 * @param output the output stream
	 * @param callback a StatusCallback to monitor status
	 * @return the last status
	 */
	public int download(final String url, final OutputStream output, final StatusCallback callback);

	/**
	 * Opens url without reading it. Failures come back in statusCode; on success the caller owns
	 * and must close stream.
	 */
	public DownloadResult open(final String url, final StatusCallback callback);

	/**
	 * Initializes the downloader
	 * 
	 * @param context
	 *            the onscreen context
	 */
	public void init(final android.content.Context context);

	/**
	 * Orderly shutdown of the downloader
	 * 
	 * @param context
	 *            the onscreen context
	 */
	public void shutdown(final android.content.Context context);
}
