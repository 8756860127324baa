/*
 * X509 trust manager that forwards client checks, server checks and accepted issuers unchanged to
 * the manager it wraps. TrustStoreSocketFactory installs it as the only trust manager of its TLS
 * context. If the delegate is null, each call throws NullPointerException.
 */
package com.cyvotia.app347272.util;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class DelegatingTrustManager implements X509TrustManager {
	
	private TrustStoreSocketFactory owner;
	private X509TrustManager delegate;

	DelegatingTrustManager(TrustStoreSocketFactory owner, X509TrustManager delegate) {
		this.owner = owner;
		this.delegate = delegate;
	}

	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkClientTrusted(chain, authType);
	}

	public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkServerTrusted(chain, authType);
	}

	public final X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }

}
