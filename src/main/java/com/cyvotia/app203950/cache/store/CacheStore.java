package com.cyvotia.app203950.cache.store;

import android.content.Context;

import com.cyvotia.app203950.cache.Cache;
import com.cyvotia.app203950.cache.CacheRequest;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.Base64Codec;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Class that persists and loads a cache to a persisted file store.
 */
public abstract class CacheStore {
	/*
	 * implementation notes:
	 * 
	 * on the persisted level, each class name, key or value is an encoded block of bytes.
	 * The class name and the properties of an entry are separated by the | character,
	 * each property by the , character and each key / value pair is split by the : character.
	 * Entries are separated by line breaks.
	 */

	private final String fieldSeparator = "|";

	private final String keyValueSeparator = ":";

	private final String entrySeparator = ",";

	private String fileName; // the file we will write to

	private boolean gzipEnabled = true; // set this to true if you want the store gzipped

	public CacheStore(String fileName) {
		this.fileName = fileName;
	}

	public final void load(Context context, Cache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		// The cache is cleared first, so a failure leaves only the entries read before it.
		cache.clear();
		String fileName = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		File cacheFile = new File(fileName);
		if (cacheFile.exists() && cacheFile.length() > 0) {
			InputStream in = null;
			boolean fileCorrupt = false;
			try {
				in = new FileInputStream(cacheFile);
				if (gzipEnabled) {
					in = new GZIPInputStream(in);
				}
				InputStreamReader inr = new InputStreamReader(in);
				BufferedReader reader = new BufferedReader(inr);
				String entry = reader.readLine();
				Map<String, String> data = new HashMap<String, String>();
				// Reading stops at end of file or at the first blank line.
				while (entry != null && entry.trim().length() > 0) {
					data.clear();
					// The separators are escaped because split takes a regular expression and | is
					// a metacharacter. The -1 limit keeps the empty text that an empty map or a null
					// value is saved as.
					String[] entryData = entry.split("\\" + fieldSeparator, -1);
					// create the object
					MapPersistable p = (MapPersistable) Class.forName(new String(Base64Codec.decode(entryData[0]))).newInstance();
					String[] properties = entryData[1].split("\\" + entrySeparator);
					if (entryData[1].length() > 0) {
						for (int i = 0; i < properties.length; i++) {
							String[] property = properties[i].split("\\" + keyValueSeparator, -1);
							data.put(new String(Base64Codec.decode(property[0])), new String(Base64Codec.decode(property[1])));
						}
						p.populate(data);
					}
					// add to the cache
					cache.put(((CacheRequest) p).getKey(), (CacheRequest) p);
					entry = reader.readLine();
				}
			} catch (Exception t) {
				// Any parse or reflection failure deletes the file after closing it and then
				// rethrows, so the next load starts empty.
				fileCorrupt = true;
				throw t;
			} finally {
				if (in != null) in.close();
				if (fileCorrupt) {
					ManagerModule.getManager().warn("Possible cache file corruption, purging cache");
					cacheFile.delete();
				}
			}
		}
	}

	public abstract File getDirectory(Context context);

	/**
	 * Synchronized so that concurrent saves do not write the same file at once.
	 */
	public final synchronized void save(Context context, Cache cache) throws IOException {
		Set keysToSave = cache.getKeys();
		String fileName = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		String tmpFileName = fileName + "_tmp";
		File cacheFile = null;
		File tmpFile = null;
		OutputStream out = null;
		try {
			cacheFile = new File(fileName);
			if (cacheFile.exists()) {
				tmpFile = new File(tmpFileName);
				if (tmpFile.exists() && !tmpFile.delete()) throw new IOException("Could not delete temp file [" + tmpFileName + "]");
				if (!cacheFile.renameTo(tmpFile)) {
					throw new IOException("Could not rename store file [" + fileName + "] to temp file [" + tmpFileName + "]");
				}
			}
			out = new FileOutputStream(cacheFile);
			if (gzipEnabled) {
				out = new GZIPOutputStream(out);
			}
			StringBuilder temp = new StringBuilder();
			Iterator iter = keysToSave.iterator();
			while (iter.hasNext()) {
				Comparable key = (Comparable) iter.next();
				MapPersistable p = (MapPersistable) cache.get(key);
				if (p != null && p instanceof MapPersistable) {
					Map data = p.toMap();
					Set propertiesToSave = data.keySet();
					int propertyCount = 0;
					temp.append(Base64Codec.encode(p.getClass().getName().getBytes()));
					temp.append(fieldSeparator);
					Iterator iterC = propertiesToSave.iterator();
					while (iterC.hasNext()) {
						String prop = (String) iterC.next();
						if (propertyCount > 0) {
							temp.append(entrySeparator);
						}
						String value = (String) data.get(prop);
						temp.append(Base64Codec.encode(prop.getBytes()));
						temp.append(keyValueSeparator);
						if (value != null) {
							temp.append(Base64Codec.encode(value.getBytes()));
						}
						propertyCount++;
					}
					out.write(temp.toString().getBytes());
					out.write(System.getProperty("line.separator").getBytes());
				}
				// Cleared for every key, including ones skipped as null.
				temp.delete(0, temp.length());
			}
			// Closed here, so a failure writing the compressed rest and the trailer also puts the
			// previous store back.
			out.close();
		} catch (IOException t) {
			// put the previous store back, over the new one if that was opened
			if (tmpFile != null && cacheFile != null) {
				if (tmpFile.exists() && (!cacheFile.exists() || out != null)) {
					cacheFile.delete();
					tmpFile.renameTo(cacheFile);
				}
			}
			throw t;
		} finally {
			// Closing the gzip stream writes its trailer; flush alone leaves a file that cannot be
			// read back.
			if (out != null) out.close();
			if (tmpFile != null && tmpFile.exists()) tmpFile.delete();
		}
	}
}
