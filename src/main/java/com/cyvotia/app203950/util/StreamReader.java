/*
 * Reads a character stream line by line in the given encoding, either into one string or into an
 * array of lines.
 */
package com.cyvotia.app203950.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamReader {
	public static final String readStream(InputStream stream, String encoding) throws IOException {
		if (stream != null) {
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, encoding));

			String line;
			while ((line = reader.readLine()) != null) {
				// Every line, the last included, gets "\n", so "a\r\nb" reads back as "a\nb\n".
				sb.append(line).append("\n");
			}
			return sb.toString();
		}

		return "";
	}

	/**
	 * Each element keeps its "\n". A null stream gives null here but "" from readStream, and an
	 * empty stream gives an empty array.
	 */
	public static final String[] readLines(InputStream stream, String encoding) throws IOException {
		if (stream != null) {
			List lines = new LinkedList();
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream, encoding));

			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line + "\n");
			}
			return (String[]) lines.toArray(new String[lines.size()]);
		}

		return null;
	}
}
