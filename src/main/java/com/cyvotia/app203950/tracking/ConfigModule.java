/*
 * Loads the app settings and then the bundled config.json. When config.live.enabled is set, it
 * replaces that config with one from RemoteConfigSource, downloaded through a FallbackDownloader
 * built from HTTP and URL downloaders. Other modules read the results through getConfig and
 * getSettings, which return null before start and after release.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.download.FallbackDownloader;
import com.cyvotia.app203950.download.HttpDownloader;
import com.cyvotia.app203950.download.UrlDownloader;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.settings.AppProperties;
import com.cyvotia.app203950.settings.AssetConfigSource;
import com.cyvotia.app203950.settings.RemoteConfigSource;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigModule extends BaseModule {
	private AppProperties settings;
	private AppConfig config;
	private FallbackDownloader liveProvider;
	
	@Override
	protected final synchronized boolean initModule(Context ctx) throws IOException, JSONException {
		// Skips reloading when both are already present.
		if (null == config || null == settings) {
			// A shared instance, which FeedModule and ImageModule also read directly.
			settings = AppProperties.getInstance();
			settings.loadConfig(ctx);

			AssetConfigSource assetConfigSource = 
				new AssetConfigSource("config.json");
			// The bundled asset config is always loaded first, and its host and build key seed
			// the remote request.
			config = assetConfigSource.load(ctx);
			if (settings.getBoolean("config.live.enabled")) {
				String host = config.getHost();
				String buildPk = config.getBuildPk();
				RemoteConfigSource remoteConfigSource = 
						new RemoteConfigSource("config.json", host, buildPk);
				remoteConfigSource.init(ctx);

				liveProvider = new FallbackDownloader(
						new HttpDownloader(ctx),
						new UrlDownloader(ctx)
				);
				liveProvider.init(ctx);
				remoteConfigSource.setDownloader(liveProvider);
				// A missing config.max.life gives -1.
				remoteConfigSource.setMaxAgeMinutes(settings.getLong("config.max.life", -1L));					
				config = remoteConfigSource.load(ctx);
			}
		}
		return true;
	}

	@Override
	protected final void releaseModule(Context ctx) {
		settings = null;
		config = null;
		// The live downloader exists only when live config was enabled, so it needs the null
		// check. The field itself is kept after release.
		if (null != liveProvider) {
			liveProvider.release(ctx);
		}
	}
	
	public final AppConfig getConfig() {
		return config;
	}
	
	public final AppProperties getSettings() {
		return settings;
	}
}
