/*
 * Contract shared by the downloaders: init and release bracket use, open starts a request, and
 * download copies the body into a stream.
 */
package com.cyvotia.app203950.download;

import android.content.Context;

import com.cyvotia.app203950.callback.TextListener;

import java.io.OutputStream;

public interface Downloader {
	
	public void init(Context context);
	public void release(Context context);
	
	public DownloadResult open(String url, TextListener callback);
	
	/**
	 * Returns a status code.
	 */
	public int download(String url, OutputStream out, final TextListener callback);
}
