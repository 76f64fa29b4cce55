/*
 * Sets up the app process at creation. It starts the config module, reads the Urban Airship key
 * and secret from that config, and takes off push only when both are non-blank. Any exception is
 * passed to ErrorReporter, so onCreate completes either way.
 */
package com.cyvotia.app203950;

import android.app.Application;
import android.util.Log;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.util.StringUtil;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

public class CyvoTiaApplication extends Application {
	/**
	 * Called when the application is starting, before any other application
	 * objects have been created.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		try {
			// Only the config module is started here, not the whole SystemManager, and it is
			// started before its config is read for the keys below.
			SystemManager.getInstance().getConfig().start(this);
			final AppConfig conf = SystemManager.getInstance().getConfig()
					.getConfig();
			final String appKey = conf.getUrbanAirshipAppKey();
			final String appSecret = conf.getUrbanAirshipAppSecret();
			if (StringUtil.isBlank(appKey) || StringUtil.isBlank(appSecret)) {
				Log.w("Hatchery", "No key or secret found to Urban Airship config");
			} else {
				final AirshipConfigOptions options = AirshipConfigOptions
						.loadDefaultOptions(this);
				// The defaults from loadDefaultOptions are overridden so that the configured keys
				// serve as production keys, with in-app purchase turned off.
				options.transport = "helium";
				options.productionAppKey = appKey;
				options.productionAppSecret = appSecret;
				options.iapEnabled = false;
				options.inProduction = true;
				UAirship.takeOff(this, options);
				PushManager.enablePush();
				Log.i("Hatchery", "UA App ID: "
						+ PushManager.shared().getPreferences().getPushId());
			}
		} catch (final Exception e) {
			ErrorReporter.reportException(e);
		}
	}
}
