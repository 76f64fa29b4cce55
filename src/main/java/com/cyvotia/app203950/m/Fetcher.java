/*
 * Downloads a URL into an in-memory buffer and lets a subclass parse the bytes into a result it
 * creates. fetch gets a FlagHolder from createResult and stores the downloader's returned flags on
 * it. It calls parse only for certain flag values. A parse failure replaces the flags with a fixed
 * value chosen by exception type and is reported through ErrorReporter. The result is returned
 * whether or not parsing ran.
 */
package com.cyvotia.app203950.m;

import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.download.Downloader;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ManagerModule;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public abstract class Fetcher {
	
	private Downloader downloader;
	
	public Fetcher(Downloader downloader) {
		this.downloader = downloader;
	}
	
	public final FlagHolder fetch(StringSupplier urlContent, ResultListener listener) {
		FlagHolder result = createResult();
		OutputStream output = null;
		try {
			// If get throws here, output is still null and the finally skips the close.
			String url = urlContent.get();
			
			output = new ByteArrayOutputStream();
			ManagerModule.getManager().debug("Writing data to memory buffer");
			result.setFlags(downloader.download(url, output, listener));
			byte[] content = ((ByteArrayOutputStream)output).toByteArray();
			ManagerModule.getManager().debug("Data written to memory buffer");
			// Of the two bits in 0x11000000, parse runs only when the lower one (16777216) is set
			// and the higher is clear. For example, 16777216 passes, while 285212672 has both bits
			// set and does not.
			if((result.getFlags() & 0x11000000) == 16777216) {
				InputStream in = new ByteArrayInputStream(content);
				try {
					// parse() may throw these checked exceptions without declaring them
					if (false) {
						throw (SAXException) null;
					}
					if (false) {
						throw (ParserConfigurationException) null;
					}
					parse(result, urlContent, in);
				} catch (SAXException e) {
					result.setFlags(268435729);
					ErrorReporter.reportException(e);
				} catch (DOMException e) {
					result.setFlags(268435729);
					ErrorReporter.reportException(e);
				} catch (ParserConfigurationException e) {
					result.setFlags(268439569);
					ErrorReporter.reportException(e);
				} catch (Exception e) {
					ErrorReporter.logError("Connection failure " + urlContent.get(), e);
					result.setFlags(268435473);
				} finally {
					try {
						in.close();
					} catch (IOException e) {
						ErrorReporter.reportException(e);
					}
				}
			}
		} finally {
			if(output != null) {
				try {
					output.close();
				} catch (IOException e) {
					ErrorReporter.reportException(e);
				}
			}
		}
		return result;
	}

	public abstract void parse(FlagHolder result, StringSupplier urlContent, InputStream in);

	/**
	 * Called at the start of each fetch, before the download, so each subclass picks the concrete
	 * result type and its starting flags.
	 */
	public abstract FlagHolder createResult();

}
