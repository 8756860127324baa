/*
 * Input stream filter whose skip keeps calling the wrapped stream until n bytes are skipped or a
 * call skips none.
 */
package com.cyvotia.app347272.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SkipFullyInputStream extends FilterInputStream {
	public SkipFullyInputStream(InputStream in) {
		super(in);
	}

	@Override
	public final long skip(long n) throws IOException {
		long totalSkipped = 0L;
		while (totalSkipped < n) {
			long skipped = in.skip(n - totalSkipped);
			// A call that skips nothing, as at end of stream, ends the loop.
			if (skipped == 0L) {
				break;
			}
			totalSkipped += skipped;
		}
		return totalSkipped;
	}
}
