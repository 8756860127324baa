package com.cyvotia.app347272.download2;

import com.cyvotia.app347272.callback.StatusCallback;
import com.cyvotia.app347272.error.ErrorReporter;
import com.cyvotia.app347272.module.StatsModule;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Downloader that delegates to a fallback downloader in case of errors. Note
 * that errors do not include file too large or out of memory, nor a download
 * failure after the primary has written part of the body.
 */
public final class FallbackDownloader implements Downloader {

    private Downloader primary;
    private Downloader fallback;

    public FallbackDownloader(final Downloader primaryDownloader,
            final Downloader fallbackDownloader) {
        this.primary = primaryDownloader;
        this.fallback = fallbackDownloader;
    }

    @Override
    public final int download(final String url, final OutputStream output, final StatusCallback callback) {
        // Stays at this failure code if the primary throws, so the fallback then runs.
        int status = 268435712;
        // Counts the bytes the primary writes: output cannot be rewound, so once it holds some of
        // the body the fallback must not write the whole body after them.
        final long[] written = {0};
        final OutputStream primaryOutput = new FilterOutputStream(output) {
            @Override
            public void write(final int b) throws IOException {
                written[0]++;
                out.write(b);
            }

            @Override
            public void write(final byte[] b, final int off, final int len) throws IOException {
                written[0] += len;
                out.write(b, off, len);
            }
        };
        
        try {
            status = this.primary.download(url, primaryOutput, callback);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        
        // Masking with 0x11000000 leaves 0x10000000 for failure codes: 268435473 = 0x10000011
        // falls back, 16777217 = 0x01000001 does not.
        if ((status & 0x11000000) == 0x10000000) {
            // The size-limit code 268439568 and the out-of-memory code 268435472 are returned
            // without trying the fallback, as is a failure after the primary wrote to output.
            if (status != 268439568 && status != 268435472 && written[0] == 0) {
                StatsModule.getLogger().error("Primary downloader [" + this.primary.getClass().getSimpleName() + "] failed, falling back to [" + this.fallback.getClass().getSimpleName()+"]");
                // Exceptions from the fallback are not caught and reach the caller.
                status = this.fallback.download(url, output, callback);
            }
        }
        return status;
    }

    @Override
    public final DownloadResult open(final String url, final StatusCallback callback) {
        DownloadResult output = new DownloadResult();
        // Kept if the primary throws, which triggers the fallback below.
        output.statusCode = 268435712;
        
        try {
            output = this.primary.open(url, callback);
        } catch (Exception e) {
            ErrorReporter.reportError(e);
        }
        
        if ((output.statusCode & 0x11000000) == 0x10000000) {
            if (output.statusCode != 268439568 && output.statusCode != 268435472) {
                StatsModule.getLogger().error("Primary downloader [" + this.primary.getClass().getSimpleName() + "] failed, falling back to [" + this.fallback.getClass().getSimpleName()+"]");
                output = this.fallback.open(url, callback);
            }
        }
        return output;
    }

    @Override
    public final void init(final android.content.Context context) {
        // Both downloaders are initialized and shut down, primary first.
        this.primary.init(context);
        this.fallback.init(context);
    }

    @Override
    public final void shutdown(final android.content.Context context) {
        this.primary.shutdown(context);
        this.fallback.shutdown(context);
    }
}
