/*
 * Tries a primary Downloader and hands the same request to a secondary when the primary's status
 * falls in the 0x10000000 class. Two codes are excepted: 268439568, which the size limit sets, and
 * 268435472, which HttpDownloader sets on OutOfMemoryError. download holds the primary's whole
 * body in memory and copies it to out only when no fallback happens. init and release are passed
 * to both delegates.
 */
package com.cyvotia.app203950.download;

import android.content.Context;

import com.cyvotia.app203950.callback.TextListener;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
	
	private Downloader primary;
	private Downloader secondary;
	
	public FallbackDownloader(Downloader primary, Downloader secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
	
	@Override
	public int download(String url, OutputStream out, TextListener callback) {
		int result;
		// The primary writes into a buffer of its own, so a body it breaks off never reaches out
		// ahead of the secondary's.
		ByteArrayOutputStream primaryOut = new ByteArrayOutputStream();
		
		try {
			result = primary.download(url, primaryOut, callback);
		} catch (Exception e) {
			ErrorReporter.reportException(e);
			// An exception from the primary is turned into 268435712, which masks to 0x10000000,
			// so it leads to the secondary.
			result = 268435712;
		}
		
		// A 404 from HttpDownloader, 268435457, masks to 0x10000000 and so falls back. A status
		// with both mask bits set or neither set takes the copy branch, like a passing one.
		if ((result & 0x11000000) == 268435456 && result != 268439568 && result != 268435472) {
			ManagerModule.getManager().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
			result = secondary.download(url, out, callback);
		} else {
			try {
				primaryOut.writeTo(out);
			} catch (IOException e) {
				ErrorReporter.reportException(e);
				result = 268435473;
			}
		}
		
		return result;
	}

	@Override
	public DownloadResult open(String url, TextListener callback) {
		DownloadResult result = new DownloadResult();
		// This default survives only if primary.open throws, and it then sends the request to the
		// secondary.
		result.status = 268435712;
		
		try {
			result = primary.open(url, callback);
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}
		
		if ((result.status & 0x11000000) == 268435456 && result.status != 268439568 && result.status != 268435472) {
			ManagerModule.getManager().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + secondary.getClass().getSimpleName() + "]");
			result = secondary.open(url, callback);
		}
		
		return result;
	}

	@Override
	public void init(Context context) {
		primary.init(context);
		secondary.init(context);
	}

	@Override
	public void release(Context context) {
		primary.release(context);
		secondary.release(context);
	}
	
}
