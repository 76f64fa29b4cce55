/*
 * Sets up Crittercism crash reporting at start and drives the Flurry calls across foreground and
 * background transitions. Crittercism gets its ids from the crittercism settings, plus app
 * metadata when an app id is configured. Every Flurry path first checks the flurry.enabled
 * setting. sessionStarted is set after the foreground calls and cleared after the background call,
 * and it gates both logError and the background step.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.settings.AppConfig;
import com.cyvotia.app203950.settings.AppProperties;
import com.cyvotia.app203950.util.StackTraces;

import com.crittercism.app.Crittercism;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Crittercism / Flurry wrapper
 * 
 */
public final class AnalyticsModule extends BaseModule {
	private static final AnalyticsModule instance;

	static {
		instance = new AnalyticsModule();
	}

	private String apiKey = null;
	private boolean sessionStarted = false;

	@Override
	protected final synchronized boolean initModule(Context ctx) {
		// Caches the flurry.id setting before any foreground call needs it.
		getApiKey();
		//init crittercism
		String id = SystemManager.getInstance().getConfig().getSettings().getProperty("crittercism.id");
		String key = SystemManager.getInstance().getConfig().getSettings().getProperty("crittercism.key");
		String secret = SystemManager.getInstance().getConfig().getSettings().getProperty("crittercism.secret");
		Crittercism.init(ctx.getApplicationContext(), id, key, secret);
		// Any failure while building the metadata, such as a JSONException, is reported and does
		// not stop the module from starting.
		try {
			AppConfig ac = SystemManager.getInstance().getConfig().getConfig();
			int appId = ac.getAppId();
			// Metadata is attached only for a positive app id; zero or a negative id skips it.
			if (appId > 0) {
				JSONObject metadata = new JSONObject();
				metadata.put("APP_ID", String.valueOf(appId));
				metadata.put("BUILD_ID", ac.getBuildPk());
				metadata.put("USER_ID", ac.getUser());
				metadata.put("Display name", ac.getDisplayName());
				metadata.put("Revision", ac.getVersionNo());
				Crittercism.setMetadata(metadata);
			}
		} catch (Exception e) {
			ErrorReporter.reportException(e);
		}
		return true;
	}

	/**
	 * Log an error
	 * 
	 * @param t
	 *            {@link Throwable} to log
	 */
	public final void logError(Throwable t) {
		if (isFlurryEnabled()) {
			if (sessionStarted) {
				String message = t.getMessage();
				// An exception with no message is logged under its simple class name, for example
				// NullPointerException.
				if (message == null)
					message = t.getClass().getSimpleName();
				String stackTrace = StackTraces.stackTraceToString(t);

				// Traces are cut to their first 255 characters; a 400-character trace sends
				// characters 0 to 254.
				if (stackTrace != null && stackTrace.length() > 255)
					stackTrace = stackTrace.substring(0, 255);

				com.flurry.android.e.a(message, stackTrace, t.getClass().getSimpleName());
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cyvotia.app203950.tracking.BaseModule#onForeground(android
	 * .content.Context)
	 */
	@Override
	public final void onForeground(Context ctx) throws IOException {
		super.onForeground(ctx);

		if (isFlurryEnabled()) {
			ManagerModule.getManager().info("Flurry start session");
			//init flurry
			com.flurry.android.e.a();
			com.flurry.android.e.a(ctx, getApiKey());
			//pass session params
			AppConfig ac = SystemManager.getInstance().getConfig().getConfig();
			int appId = ac.getAppId();
			// Session parameters use the same keys and values as the Crittercism metadata and also
			// need a positive app id.
			if (appId > 0) {
				Map params = new HashMap();
				params.put("APP_ID", String.valueOf(appId));
				params.put("BUILD_ID", ac.getBuildPk());
				params.put("USER_ID", ac.getUser());
				params.put("Display name", ac.getDisplayName());
				params.put("Revision", ac.getVersionNo());
				com.flurry.android.e.a("SESSION", params);
			}
			// Set even when no parameters were sent, so logError works in any enabled session.
			sessionStarted = true;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.cyvotia.app203950.tracking.BaseModule#onBackground(android
	 * .content.Context)
	 */
	@Override
	public final void onBackground(Context ctx) {
		super.onBackground(ctx);

		if (isFlurryEnabled()) {
			if (sessionStarted) {
				ManagerModule.getManager().info("Flurry end session");
				com.flurry.android.e.a(ctx);
				// Cleared so that a second background call, or a logError before the next
				// foreground, does nothing.
				sessionStarted = false;
			}
		}
	}

	private final String getApiKey() {
		// If the setting yields null, the lookup is repeated on the next call.
		if (apiKey == null) {
			apiKey = SystemManager.getInstance().getConfig().getSettings().getProperty("flurry.id");
		}
		return apiKey;
	}
	
	private static boolean isFlurryEnabled() {
		AppProperties appProps = SystemManager.getInstance().getConfig().getSettings();
		// Settings are null after ConfigModule is released, and this method treats that as
		// disabled.
		return appProps != null ? appProps.getBoolean("flurry.enabled") : false;
	}
}
