/*
 * Fetches URLs with the Apache HttpClient over one connection pool. init builds the pool and the
 * request parameters, and it must run before open, which uses both. open sends a GET with feed
 * media types in the Accept header, through the system's default proxy when one is set. A 200
 * reply whose declared length is not above getMaxSize hands its body stream on. Every other
 * outcome becomes a status code, and any request left without a stream is aborted. release shuts
 * the pool down.
 */
package com.cyvotia.app203950.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.callback.TextListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends BaseDownloader {
	
	/**
	 * The pool is static, so it is shared by every instance. The latest init replaces it, and any
	 * instance's release shuts down that shared one.
	 */
	private static ThreadSafeClientConnManager connManager;
	private HttpParams params;
	
	public HttpDownloader(Context context) {
		super(context);
	}
	
	@Override
	public void init(Context context) {
		params = new BasicHttpParams();
		params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		
		// Timeouts come from the app settings in milliseconds, and each defaults to 10000 when no
		// setting is present.
		int connectionTimeout = SystemManager.getInstance().getConfig().getSettings().getInt("net.connection.timeout", 10000);
		int dataTimeout = SystemManager.getInstance().getConfig().getSettings().getInt("net.data.timeout", 10000);
		
		// configure the protocol scheme registry
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		// Registering "feed" lets URLs with that scheme be fetched over plain sockets on port 80,
		// as http is.
		schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		
		// create a thread safe client connection manager
		connManager = new ThreadSafeClientConnManager(params, schemeRegistry);
		
		// The timeouts go into the same params object that open passes to each DefaultHttpClient.
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, dataTimeout);
	}
	
	@Override
	public void release(Context context) {
		if (connManager != null) {
			connManager.shutdown();
		}
	}
	
	@Override
	public DownloadResult open(String url, TextListener callback) {
		DownloadResult result = new DownloadResult();
		
		try {
			HttpClient httpClient = new DefaultHttpClient(connManager, params);
			
			if (!StringUtil.isBlank(Proxy.getDefaultHost())) {
				HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
				ManagerModule.getManager().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			}
			
			HttpGet get = new HttpGet(url);
			
			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_connecting));
			}
			
			ManagerModule.getManager().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
			get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			HttpResponse response = httpClient.execute(get);
			int status = response.getStatusLine().getStatusCode();
			
			ManagerModule.getManager().debug("Got http response [" + status + "]");
			
			if (status == HttpStatus.SC_OK) {
				long contentLength = response.getEntity().getContentLength();
				
				// An unknown length is -1, so it passes this check and is limited only by the read
				// loop. A declared 6000000 bytes against the default 5242880 is refused before any
				// body is read.
				if (contentLength > getMaxSize()) {
					result.status = 268439568;
				} else {
					result.status = 16777217;
					result.contentLength = contentLength;
					result.stream = response.getEntity().getContent();
				}
			} else if (status == HttpStatus.SC_NOT_FOUND) {
				result.status = 268435457;
			} else {
				// Any other HTTP status, such as 500, gets 268435712, which a FallbackDownloader
				// treats as a reason to try its secondary.
				result.status = 268435712;
			}
			// a body not handed on to the caller would hold its pooled connection for good
			if (result.stream == null) {
				get.abort();
			}
			
		} catch (OutOfMemoryError e) {
			result.status = 268435472;
			ErrorReporter.logDetail("Out of memory loading image from " + url, e);
		} catch (MalformedURLException e) {
			ErrorReporter.logDetail("Invalid URL " + url, e);
			result.status = 268439553;
		} catch (ConnectTimeoutException e) {
			ErrorReporter.logDetail("Connection timeout " + url, e);
			result.status = 268439552;
		} catch (FileNotFoundException e) {
			ErrorReporter.logDetail("Resource not found " + url, e);
			result.status = 268435457;
		} catch (IOException e) {
			ErrorReporter.logDetail("Connection failure " + url, e);
			result.status = 268435473;
		}
		
		return result;
	}
	
}
