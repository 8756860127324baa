/*
 * Downloads a URL into an in-memory buffer through a delegate downloader, then hands the bytes to
 * a subclass parser if the resulting flags pass a mask test. Subclasses supply the Status object
 * through createResult and fill it in parseResponse. download calls createResult first and lets
 * the delegate's return value overwrite its flags. If parsing throws, the flags are overwritten
 * again with fixed codes. Parse exceptions are reported through ErrorReporter and not thrown,
 * while exceptions from the delegate download itself reach the caller.
 */
package com.cyvotia.app347272.download;

import com.cyvotia.app347272.module.StatsModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import com.cyvotia.app347272.callback.ResultCallback;
import com.cyvotia.app347272.error.ErrorReporter;

public abstract class Downloader {
    private com.cyvotia.app347272.download2.Downloader downloader;

    public Downloader(com.cyvotia.app347272.download2.Downloader downloader) {
        this.downloader = downloader;
    }

    public final Status download(UrlProvider urlProvider, ResultCallback resultCallback) {
        Status status = createResult();
        String url = urlProvider.getUrl();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] body;
        try {
            StatsModule.getLogger().info("Writing data to memory buffer");
            // If downloader.download throws, the stream is still closed, the exception propagates
            // and parsing never runs.
            status.setFlags(downloader.download(url, byteArrayOutputStream, resultCallback));
            body = byteArrayOutputStream.toByteArray();
            StatsModule.getLogger().info("Data written to memory buffer");
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                ErrorReporter.reportError(e);
            }
        }
        // Parsing runs only when the flags masked with 0x11000000 equal 16777216. fetchFeed uses
        // the same test to choose between its failure path and its save path. Otherwise the status
        // keeps the delegate's flags and the buffered bytes are dropped.
        if ((status.getFlags() & 0x11000000) == 16777216) {
            InputStream byteArrayInputStream = new ByteArrayInputStream(body);
            try {
                parseResponse(status, urlProvider, byteArrayInputStream);
            } catch (SAXException e) {
                status.setFlags(268435729);
                ErrorReporter.reportError(e);
            } catch (DOMException e) {
                status.setFlags(268435729);
                ErrorReporter.reportError(e);
            } catch (ParserConfigurationException e) {
                status.setFlags(268439569);
                ErrorReporter.reportError(e);
            } catch (Exception e) {
                // Unlike the other branches, this one logs a warning naming the URL instead of
                // calling reportError.
                ErrorReporter.logWarningWithCause("Connection failure " + urlProvider.getUrl(), e);
                status.setFlags(268435473);
            } finally {
                try {
                    byteArrayInputStream.close();
                } catch (IOException e) {
                    ErrorReporter.reportError(e);
                }
            }
        }
        return status;
    }

    /**
     * Called once at the start of every download; the object it returns is the one download fills
     * and returns.
     */
    public abstract Status createResult();

    /**
     * Reads the buffered body and may set flags on the status, but any exception it throws
     * replaces those flags with a fixed code.
     */
    public abstract void parseResponse(Status status, UrlProvider urlProvider, InputStream inputStream)
            throws SAXException, ParserConfigurationException;
}
