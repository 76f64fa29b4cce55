/*
 * X509 trust manager that passes every check to the platform's default trust manager, found once
 * at construction. Certificate chains are therefore judged against the system trust store.
 */
package com.cyvotia.app203950.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {

	final TrustAllSocketFactory owner;

	// the platform's trust manager, used to validate certificate chains
	private final X509TrustManager platformTrust;

	TrustAllManager(TrustAllSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.owner = factory;
		// Initialising with a null KeyStore makes the factory load the platform's default trust
		// anchors.
		TrustManagerFactory managerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		managerFactory.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager wins; with none, construction fails with KeyStoreException
		// rather than leaving checks without a delegate.
		for (TrustManager manager : managerFactory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		this.platformTrust = found;
	}

	public final X509Certificate[] getAcceptedIssuers() {
		return platformTrust.getAcceptedIssuers();
	}

	/**
	 * A chain the platform rejects throws CertificateException, which aborts the TLS handshake.
	 */
	public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		platformTrust.checkServerTrusted(certificates, authType);
	}

	public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException {
		platformTrust.checkClientTrusted(certificates, authType);
	}
}
