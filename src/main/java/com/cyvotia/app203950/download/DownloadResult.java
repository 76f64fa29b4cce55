/*
 * Carries what open returns: the body stream, its length, and a status code.
 */
package com.cyvotia.app203950.download;

import java.io.InputStream;

public final class DownloadResult {
	public InputStream stream;
	public long contentLength = -1;
	public int status;
}
