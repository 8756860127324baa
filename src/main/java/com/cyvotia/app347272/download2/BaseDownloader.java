/*
 * Streams a URL's body into a caller-supplied OutputStream. Subclasses implement open, and
 * download reads the stream that open returns in chunks, reports progress through the callback,
 * and stops once more than maxBytes have arrived. The returned int is the final status code. The
 * input stream is closed on every path once it is obtained, while output is flushed after a
 * completed or size-limited read but never closed here.
 */
package com.cyvotia.app347272.download2;

import com.cyvotia.app347272.R;
import com.cyvotia.app347272.callback.StatusCallback;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.module.StatsModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {

	protected android.content.Context context;

	/**
	 * Default is 5 MiB (5242880 bytes); HttpDownloader.open also checks Content-Length against
	 * this, and zero or less disables both checks.
	 */
	private long maxBytes = 5*1024*1024;

	/**
	 * Used both as the BufferedInputStream size and as the chunk array length.
	 */
	private int bufferSize = 4096;

	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");

	public BaseDownloader(final android.content.Context ctx) {
	    this.context = ctx;
	}

	@Override
	public final int download(final String url,
			final OutputStream output, final StatusCallback callback) {

		int flag = 268435712;
		InputStream stream = null;
		try {
			DownloadResult result = open(url, callback);
			// Only a status whose bits under mask 0x11000000 equal 0x01000000 counts as opened;
			// any other code from open is returned unchanged after the error status is reported.
			if ((result.statusCode & 0x11000000) == 0x01000000) {
				stream = result.stream;
				if (callback != null) {
					callback.onStatus(this.context.getString(R.string.net_downloading));
				}
				stream = new BufferedInputStream(stream, bufferSize);
				long sum = 0;
				byte[] bytes = new byte[bufferSize];
				int read = 0;
				final long contentLength = result.contentLength;
				// The loop ends only through a break: 16777217 at end of stream, or 268439568 once
				// the running sum exceeds maxBytes. A zero-length read writes nothing and reads
				// again.
				while (read >= 0) {
					read = stream.read(bytes, 0, bytes.length);
					if (read > 0) {
						StatsModule.getLogger().debug("Read [" + read + "] bytes");
						sum += read;
						if (callback != null) {
         						// With a known length the text shows sum/length*100, e.g. 2048 of
         						// 8192 bytes gives 25%; an unknown length (-1 or 0) shows
         						// kilobytes instead, e.g. 2048 bytes as 2KB.
         						if (contentLength > 0) {
         						    callback.onStatus(this.context.getString(R.string.net_downloading) + this.percentFormat.format((float) sum / contentLength * 100) + "%");
         						} else {
         						    callback.onStatus(this.context.getString(R.string.net_downloading) + this.sizeFormat.format(sum / 1024f));
         						}
						}
						// The limit is checked before writing, so the chunk that crosses it is
						// dropped while earlier chunks stay in output; with full 4096-byte reads
						// and the default limit, the 1281st read trips it.
						if (this.maxBytes > 0) {
							if (sum > this.maxBytes) {
								flag = 268439568;
								break;
							}
						}
						StatsModule.getLogger().debug("Writing [" + read + "] bytes");
						output.write(bytes, 0, read);
					}
					if (read < 0) {
						flag = 16777217;
						break;
					}
				}
				output.flush();
			} else {
				if (callback != null) {
					callback.onStatus(this.context.getString(R.string.net_error));
				}
				flag = result.statusCode;
			}
		} catch (final IOException e) {
			ErrorReporter.reportError(e);
			// A failed read or write returns 268435473 and skips the flush.
			flag = 268435473;
		} finally {
		    if (stream != null) {
		        try {
		            stream.close();
		        } catch (IOException e) {
		            ErrorReporter.reportError(e);
		        }
		    }
		}
		return flag;
	}

	/**
	 * @return the maxBytes
	 */
	public final long getMaxBytes() {
		return this.maxBytes;
	}

	/**
	 * @param maxBytes
	 *            the maxBytes to set
	 */
	public final void setMaxBytes(final long maxBytes) {
		this.maxBytes = maxBytes;
	}

	@Override
	public abstract DownloadResult open(final String url, final StatusCallback callback);
}
