/*
 * Carries what open returns: status code, body stream and its length.
 */
package com.cyvotia.app347272.download2;

import java.io.InputStream;

public final class DownloadResult {
    public int statusCode;
    public InputStream stream;
    public long contentLength = -1;
}
