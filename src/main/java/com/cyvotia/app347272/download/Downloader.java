package com.cyvotia.app347272.download;

import com.cyvotia.app347272.module.StatsModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;

public abstract class Downloader {
    private com.cyvotia.app347272.download2.Downloader storage;

    public Downloader(com.cyvotia.app347272.download2.Downloader downloader) {
        storage = downloader;
    }

    /**
     * Buffers the whole response in memory, then parses it only when the flags say the transfer
     * succeeded. The returned status always comes from createResult, with the outcome in its
     * flags.
     */
    public final Status download(UrlProvider urlProvider, ResultCallback resultCallback) {
        Status createResult = createResult();
        String url = urlProvider.getUrl();
        OutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] toByteArray;
        try {
            StatsModule.getLogger().info("Writing data to memory buffer");
            // If storage.download throws, the stream is still closed, the exception propagates and
            // parsing never runs.
            createResult.setFlags(storage.download(url, byteArrayOutputStream, resultCallback));
            toByteArray = ((ByteArrayOutputStream) byteArrayOutputStream).toByteArray();
            StatsModule.getLogger().info("Data written to memory buffer");
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                ErrorReporter.reportError(e);
            }
        }
        // Success means bit 0x01000000 is set and bit 0x10000000 is clear. The initial 0x10000000
        // therefore never passes this test.
        if ((createResult.getFlags() & 0x11000000) == 16777216) {
            InputStream byteArrayInputStream = new ByteArrayInputStream(toByteArray);
            try {
                parseResponse(createResult, urlProvider, byteArrayInputStream);
            } catch (SAXException e2) {
                // Every error value set here includes bit 0x10000000, so callers making the same
                // mask test treat it as failure.
                createResult.setFlags(268435729);
                ErrorReporter.reportError(e2);
            } catch (DOMException e3) {
                createResult.setFlags(268435729);
                ErrorReporter.reportError(e3);
            } catch (ParserConfigurationException e4) {
                createResult.setFlags(268439569);
                ErrorReporter.reportError(e4);
            } catch (Exception e5) {
                ErrorReporter.logError("Connection failure " + urlProvider.getUrl(), e5);
                createResult.setFlags(268435473);
            } finally {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e6) {
                    ErrorReporter.reportError(e6);
                }
            }
        }
        return createResult;
    }

    public abstract Status createResult();

    /**
     * Fills the status from the buffered bytes. The checked exceptions it throws are mapped to the
     * flag values in download.
     */
    public abstract void parseResponse(Status status, UrlProvider urlProvider, InputStream inputStream)
            throws SAXException, ParserConfigurationException;
}
