package com.cyvotia.app347272.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Builds its own TLS context whose only trust manager wraps the X509 manager from the given store.
 * Both createSocket overrides use that context; a socket layered over an existing one has its
 * certificate checked against the host name by the base class's hostname verifier.
 */
public final class TrustStoreSocketFactory extends SSLSocketFactory {

    private SSLContext sslContext = null;

    public TrustStoreSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, 
    										KeyStoreException, UnrecoverableKeyException {
        // The superclass still gets the store, but the overridden methods below go through
        // sslContext.
        super(truststore);
        // Certificates are checked against the given trust store, or the system one when it is null
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(truststore);
        X509TrustManager defaultManager = null;
        // If several X509 managers are returned, the last one is used.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                defaultManager = (X509TrustManager) manager;
            }
        }
        DelegatingTrustManager tm = new DelegatingTrustManager(this, defaultManager);
        sslContext = SSLContext.getInstance("TLS");
        // Null key managers and a null random source mean no client certificate and the default
        // SecureRandom.
        sslContext.init(null, new TrustManager[] {tm}, null);
    }

    @Override
    public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public final Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

}
