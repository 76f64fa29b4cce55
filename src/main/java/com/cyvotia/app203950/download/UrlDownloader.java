/*
 * Opens a URL with java.net.URLConnection, using 20-second connect and read timeouts, and maps
 * failures to the same status codes HttpDownloader uses. It keeps no pooled state, so init and
 * release do nothing. Because it never sets a content length, the value stays -1 and
 * BaseDownloader reports progress in kilobytes.
 */
package com.cyvotia.app203950.download;

import android.content.Context;

import com.cyvotia.app203950.callback.TextListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends BaseDownloader {
	
	/**
	 * Both timeouts are in milliseconds.
	 */
	private int connectTimeout = 20000;
	private int readTimeout = 20000;
	
	public UrlDownloader(Context context) {
		super(context);
	}
	
	@Override
	public void init(Context context) {
	}
	
	@Override
	public void release(Context context) {
	}
	
	@Override
	public DownloadResult open(String url, TextListener callback) {
		DownloadResult result = new DownloadResult();
		
		try {
			ManagerModule.getManager().info("Opening URL [" + url + "]");
			URL URLObj= new URL(url);
			URLConnection connection = URLObj.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// getInputStream connects and reads the response. For a not-found HTTP reply,
			// HttpURLConnection throws FileNotFoundException here, which maps to 268435457 below.
			result.stream = connection.getInputStream();
			result.status = 16777217;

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
