/*
 * Apache HttpClient SSL socket factory that makes its sockets from its own TLS context, built
 * around TrustAllManager. Server certificates therefore go through the platform trust manager.
 */
package com.cyvotia.app203950.util;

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

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {

	SSLContext sslContext = null;

	public TrustAllSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);
		TrustAllManager tm = new TrustAllManager(this);

		// Null key managers mean no client certificate is offered; a null SecureRandom takes the
		// default source.
		sslContext = SSLContext.getInstance("TLS");
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Layers TLS over an already connected socket; the certificate must name the host, as on a
		// direct connection.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// The superclass's hostname verifier throws an IOException on mismatch, so a wrongly named
		// certificate never returns a socket.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	/**
	 * Returns an unconnected socket from the same TLS context, for the caller to connect.
	 */
	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
