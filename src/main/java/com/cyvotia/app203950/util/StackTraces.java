/*
 * Renders a throwable's full stack trace into a string, falling back to its message only if
 * flushing the writer throws.
 */
package com.cyvotia.app203950.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {
	
	public static final String stackTraceToString(Throwable t) {
		String string = t.getMessage();
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result, true);
		t.printStackTrace(printWriter);
		try {
			printWriter.flush();
			result.flush();
			string = result.toString();
		} catch (IOException e2) {
		}
		return string;
	}

}
