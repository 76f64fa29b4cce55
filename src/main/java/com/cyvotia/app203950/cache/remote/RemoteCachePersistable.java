/*
 * Makes a URL-keyed cache entry that is saved as a file named by the URL's MD5 digest and loaded
 * through the Loadable contract. load tries the subclass's file read first and falls back to the
 * subclass's provider fetch, which only runs while connected. populate and toMap carry the result,
 * URL and last provider load time as strings; the attempt count is kept only in memory.
 */
package com.cyvotia.app203950.cache.remote;

import android.content.Context;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.cache.loader.Loadable;
import com.cyvotia.app203950.cache.store.AndroidCachePersistable;
import com.cyvotia.app203950.callback.ResultListener;
import com.cyvotia.app203950.m.StringSupplier;
import com.cyvotia.app203950.tracking.ConnectionState;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.Md5Digest;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, StringSupplier {

	protected String url;

	protected int result = 17895697;

	protected int loadCount = 0;

	/**
	 * Stays -1 until a provider fetch succeeds.
	 */
	protected long lastLoadTime = -1;

	@Override
	public final Comparable getKey() {
		return url;
	}

	@Override
	public final String get() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getResult() {
		return result;
	}

	@Override
	public final void setResult(int result) {
		this.result = result;
	}

	@Override
	public final String getFileName() {
		return Md5Digest.md5(url);
	}

	@Override
	public final void populate(Map data) {
		// Every key must be present with a parseable number, or parsing throws
		// NumberFormatException.
		result = Integer.parseInt((String) data.get("result"));
		lastLoadTime = Long.parseLong((String) data.get("lastTimeLoadedFromProvider"));
		url = (String) data.get("url");
	}

	@Override
	public final Map toMap() {
		Map result = new HashMap();

		result.put("result", String.valueOf(this.result));
		result.put("url", url);
		result.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));

		return result;
	}

	@Override
	public final int load(Context context, ResultListener resultListener) {
		int status = loadFromFile(context);
		int loadStatus;
		// The file status decides: e.g. 268435712 masks to 268435456 and a fetch replaces it;
		// exactly 256 also forces a fetch, but keeps the file status if that fetch does not mask
		// to 16777216.
		if ((status & 0x11000000) == 268435456) {
			loadStatus = fetchFromProvider(context, resultListener);
			if ((loadStatus & 0x11000000) == 16777216) {
				lastLoadTime = System.currentTimeMillis();
			}
		} else {
			// This status forces a fetch. If that fetch fails, its status is discarded and the
			// loadFromFile result is returned.
			if (status == 256) {
				ManagerModule.getManager().info(url + " has expired, force load from provider...");
				loadStatus = fetchFromProvider(context, resultListener);
				if ((loadStatus & 0x11000000) == 16777216) {
					lastLoadTime = System.currentTimeMillis();
					return loadStatus;
				}
			}
			loadStatus = status;
		}
		return loadStatus;
	}

	private final int fetchFromProvider(Context context, ResultListener resultListener) {
		int status;
		// only attempt the fetch if connected
		ConnectionState connection = SystemManager.getInstance().getIo().getState();
		// Without a CONNECTED state the provider is not called and 268439824 is returned.
		if (connection.equals(ConnectionState.CONNECTED)) {
			status = loadFromProvider(context, resultListener);
		} else {
			// no connection
			status = 268439824;
		}
		return status;
	}

	protected abstract int loadFromProvider(Context context, ResultListener resultListener);

	protected abstract int loadFromFile(Context context);

	@Override
	public final boolean load(Context context) {
		// Returns true without reading anything, so the inherited isCached(Context) also yields
		// true.
		return true;
	}

	@Override
	public final int getAttempts() {
		return loadCount;
	}

	@Override
	public final void incrementAttempts() {
		loadCount += 1;
	}
}
