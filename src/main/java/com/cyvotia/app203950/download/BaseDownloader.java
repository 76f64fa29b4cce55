/*
 * Copies a URL's body into a caller's OutputStream. Subclasses supply open, which returns a
 * DownloadResult. download checks that result's status, then reads its stream in bufferSize chunks
 * and sends progress text to the optional TextListener. It stops once maxSize is passed. download
 * returns the rejected status unchanged when open fails. Otherwise it returns 16777217, or
 * 268439568 after the size limit, or 268435473 after an I/O failure. maxSize is the only shared
 * setting, and HttpDownloader also checks it before any byte is read.
 */
package com.cyvotia.app203950.download;

import android.content.Context;

import com.cyvotia.app203950.R;
import com.cyvotia.app203950.callback.TextListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
	
	/**
	 * The limit is in bytes, here 5 MiB (5242880); zero or a negative value turns the limit off in
	 * the read loop.
	 */
	private long maxSize = 5 * 1024 * 1024;
	private int bufferSize = 4096;
	
	private final NumberFormat percentFormat = new DecimalFormat("##0");
	private final NumberFormat sizeFormat = new DecimalFormat("##,##0KB");
	
	protected Context context;
	
	public BaseDownloader(Context context) {
		this.context = context;
	}
	
	@Override
	public abstract DownloadResult open(String url, TextListener callback);
	
	
	@Override
	public final int download(String url, OutputStream out, final TextListener callback) {
		final BufferedInputStream in;
		int result = 16777217;
		
		InputStream inputStream = null;
		
		try {
			DownloadResult dr = open(url,callback);
			// The copy goes on only when, of the two bits in 0x11000000, just the lower one is
			// set. For example, 16777217 is 0x01000001, which masks to 0x01000000 and proceeds,
			// while 268435457 masks to 0x10000000 and is returned at once.
			if ((dr.status & 0x11000000) != 16777216) {
				if (callback != null) {
					callback.onMessage(context.getString(R.string.net_error));
				}
				return dr.status;
			}
			
			inputStream = dr.stream;

			if (callback != null) {
				callback.onMessage(context.getString(R.string.net_downloading));
			}
				
			in = new BufferedInputStream(inputStream, bufferSize);
			
			final byte[] buffer = new byte[bufferSize];
			long bytesProcessed = 0;
			int bytesRead = 0;
			long contentLength = dr.contentLength;
			
			while ((bytesRead = in.read(buffer, 0, buffer.length)) >= 0) {
				// an empty read does not end the stream
				if (bytesRead == 0) {
					continue;
				}
				ManagerModule.getManager().debug("Read [" + bytesRead + "] bytes");
				bytesProcessed += bytesRead;

				if (callback != null) {
					if (contentLength > 0) {
						// With a content length of 2000 and 500 bytes read, progress is 25, shown
						// as the downloading text followed by "25%".
						float progress = ((float) bytesProcessed / (float) contentLength) * 100f;
						callback.onMessage(context.getString(R.string.net_downloading) + percentFormat.format(progress) + "%");
					} else {
						// Without a known length the text shows kilobytes instead, so 3072 bytes
						// read appear as "3KB".
						float progress = bytesProcessed / 1024f;
						callback.onMessage(context.getString(R.string.net_downloading) + sizeFormat.format(progress));
					}
				}
				
				// The chunk that crosses the limit is not written. With full 4096-byte reads, 1280
				// reads reach exactly 5242880 bytes, which still passes, and the 1281st read stops
				// the copy.
				if (maxSize > 0 && bytesProcessed > maxSize) {
					result = 268439568;
					break;
				}
				
				ManagerModule.getManager().debug("Writing [" + bytesRead + "] bytes");
				out.write(buffer, 0, bytesRead);
			}
			
			out.flush();
			
		} catch (IOException e) {
			ErrorReporter.reportException(e);
			result = 268435473;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
				ErrorReporter.reportException(e);
			}
		}
		
		return result;
	}
	
	
	public final long getMaxSize() {
		return maxSize;
	}
	
	
	public final void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}
	
}
