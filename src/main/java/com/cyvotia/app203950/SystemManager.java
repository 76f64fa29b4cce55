/*
 * Holds one process-wide registry of lifecycle modules, each stored under an int id in a TreeMap
 * and also kept in a registration-order list. getInstance fills the registry on first use. start
 * runs each available module in registration order and records the reverse order. stop tears the
 * modules down in that reverse order, then empties the registry so the next getInstance registers
 * new instances. Every lifecycle call runs under the instance lock, and an exception from one
 * module is reported without ending the loop.
 */
package com.cyvotia.app203950;

import android.content.Context;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.app203950.tracking.ActionModule;
import com.cyvotia.app203950.tracking.AdsModule;
import com.cyvotia.app203950.tracking.AnalyticsModule;
import com.cyvotia.app203950.tracking.ConfigModule;
import com.cyvotia.app203950.tracking.ConnectivityModule;
import com.cyvotia.app203950.tracking.DatabaseModule;
import com.cyvotia.app203950.tracking.DisplayModule;
import com.cyvotia.app203950.tracking.FeedModule;
import com.cyvotia.app203950.tracking.ImageModule;
import com.cyvotia.app203950.tracking.LocationModule;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.tracking.MessageModule;
import com.cyvotia.app203950.tracking.ModuleLifecycle;
import com.cyvotia.app203950.tracking.SdkAdapter;
import com.cyvotia.app203950.tracking.SessionTracker;
import com.cyvotia.app203950.tracking.ViewSwitcher;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SystemManager implements ModuleLifecycle {

	private static SystemManager instance = new SystemManager();

	/**
	 * These are the lookup keys for getService. A module is stored under the value its field holds
	 * at registration time, so reassigning a field afterwards makes its getter return null or a
	 * different module.
	 */
	public static int loggerId = 10;
	public static int displayId = 20;
	public static int configId = 30;
	public static int networkId = 40;
	public static int analyticsId = 50;
	public static int pushId = 60;
	public static int adsId = 70;
	public static int adsProviderId = 80;
	public static int mediaId = 90;
	public static int trackingId = 100;
	public static int cacheId = 110;
	public static int ioId = 120;
	public static int locationId = 130;
	public static int phoneId = 140;
	public static int sensorId = 150;

	/**
	 * This id-to-module map is used only for lookups; its key order does not decide lifecycle
	 * order.
	 */
	private Map services = new TreeMap();
	/**
	 * This list keeps registration order, which start and the foreground, background, resume and
	 * pause calls follow. For example, the module under locationId (130) starts before the one
	 * under pushId (60).
	 */
	private List registeredServices = Collections
			.synchronizedList(new LinkedList());
	/**
	 * Holds the reverse of registeredServices as captured by the last start, so modules that
	 * started first are stopped last.
	 */
	private List destroyOrder = Collections
			.synchronizedList(new LinkedList());
	/**
	 * stop resets this to false so that getInstance registers a new set of modules.
	 */
	private boolean initialized = false;

	private SystemManager() {
	}

	/**
	 * initialized is checked once outside the lock to skip locking on the common path, and again
	 * inside it so only one thread registers the modules.
	 */
	public static SystemManager getInstance() {
		if (!instance.initialized) {
			// Registers under the lock that stop holds, so a thread calling in while stop empties the
			// registry waits for it instead of registering a second set into the same maps.
			synchronized (instance) {
				if (!instance.initialized) {
					instance.registerService(loggerId, new ManagerModule());
					instance.registerService(displayId, new DisplayModule());
					instance.registerService(configId, new ConfigModule());
					instance.registerService(networkId, new SdkAdapter());
					instance.registerService(analyticsId, new ImageModule());
					instance.registerService(locationId, new DatabaseModule());
					instance.registerService(pushId, new MessageModule());
					instance.registerService(adsId, new ActionModule());
					instance.registerService(adsProviderId, new AdsModule());
					instance.registerService(mediaId, new AnalyticsModule());
					instance.registerService(trackingId, new ViewSwitcher());
					instance.registerService(cacheId, new SessionTracker());
					instance.registerService(ioId, new ConnectivityModule());
					instance.registerService(phoneId, new FeedModule());
					instance.registerService(sensorId, new LocationModule());
					// This is set after all fifteen registrations, so later callers skip the
					// registration block.
					instance.initialized = true;
				}
			}
		}
		return instance;
	}

	@Override
	public final boolean isAvailable() {
		return true;
	}

	/**
	 * Each getter looks up its id and casts the result. The cast type must match the module
	 * getInstance registered under that id, or a ClassCastException is thrown; after stop the
	 * getter returns null.
	 */
	public final ManagerModule getLogger() {
		return (ManagerModule) getService(loggerId);
	}

	public final DisplayModule getDisplay() {
		return (DisplayModule) getService(displayId);
	}

	public final ConfigModule getConfig() {
		return (ConfigModule) getService(configId);
	}

	public final SdkAdapter getStorage() {
		return (SdkAdapter) getService(networkId);
	}

	public final ImageModule getAnalytics() {
		return (ImageModule) getService(analyticsId);
	}

	public final MessageModule getNetwork() {
		return (MessageModule) getService(pushId);
	}

	public final ActionModule getAds() {
		return (ActionModule) getService(adsId);
	}

	public final AdsModule getAdProvider() {
		return (AdsModule) getService(adsProviderId);
	}

	public final AnalyticsModule getMedia() {
		return (AnalyticsModule) getService(mediaId);
	}

	public final ViewSwitcher getTracking() {
		return (ViewSwitcher) getService(trackingId);
	}

	public final ConnectivityModule getIo() {
		return (ConnectivityModule) getService(ioId);
	}

	public final DatabaseModule getPhone() {
		return (DatabaseModule) getService(locationId);
	}

	public final FeedModule getSensor() {
		return (FeedModule) getService(phoneId);
	}

	public final LocationModule getLocation() {
		return (LocationModule) getService(sensorId);
	}

	private void registerService(final int id, final ModuleLifecycle service) {
		services.put(Integer.valueOf(id), service);
		registeredServices.add(service);
	}

	/**
	 * Returns null for an id that has no module, because the map holds no entry for it.
	 */
	public final ModuleLifecycle getService(final int id) {
		return (ModuleLifecycle) services.get(Integer.valueOf(id));
	}

	@Override
	public final synchronized void start(final Context context) {
		// The destroy order is rebuilt on every start, so it mirrors the modules registered at the
		// most recent start.
		destroyOrder.clear();
		destroyOrder.addAll(registeredServices);
		Collections.reverse(destroyOrder);
		for (final Iterator it = registeredServices.iterator(); it.hasNext();) {
			final ModuleLifecycle lifecycle = (ModuleLifecycle) it.next();
			try {
				// A module that reports unavailable is skipped here and in every later lifecycle
				// loop, since each loop checks isAvailable.
				if (lifecycle.isAvailable()) {
					ManagerModule.getManager().info(
							"Creating "+ lifecycle.getClass().getSimpleName());
					lifecycle.start(context);
				}
			} catch (final Exception exception) {
				// Reporting the exception per module keeps one failing start from blocking the
				// rest.
				ErrorReporter.reportException(exception);
			}
		}
		ManagerModule.getManager().info("System Manager Created");
	}

	@Override
	public final synchronized void stop(final Context context) {
		// If start never ran, destroyOrder is empty and no module is stopped, but the registry is
		// still cleared below.
		for (final Iterator it = destroyOrder.iterator(); it.hasNext();) {
			final ModuleLifecycle lifecycle = (ModuleLifecycle) it.next();
			try {
				if (lifecycle.isAvailable()) {
					ManagerModule.getManager().info(
							"Destroying "+ lifecycle.getClass().getSimpleName());
					lifecycle.stop(context);
				}
			} catch (final Exception exception) {
				ErrorReporter.reportException(exception);
			}
		}
		// After this, getters on this instance return null until getInstance is called again.
		services.clear();
		registeredServices.clear();
		initialized = false;
		ManagerModule.getManager().info("System Manager Destroyed");
	}

	@Override
	public final synchronized void onForeground(final Context context) {
		// Callbacks follow registration order, not the reversed order that stop uses.
		for (final Iterator it = registeredServices.iterator(); it.hasNext();) {
			final ModuleLifecycle lifecycle = (ModuleLifecycle) it.next();
			try {
				if (lifecycle.isAvailable()) {
					lifecycle.onForeground(context);
				}
			} catch (final Exception exception) {
				ErrorReporter.reportException(exception);
			}
		}
	}

	@Override
	public final synchronized void onBackground(final Context context) {
		for (final Iterator it = registeredServices.iterator(); it.hasNext();) {
			final ModuleLifecycle lifecycle = (ModuleLifecycle) it.next();
			try {
				if (lifecycle.isAvailable()) {
					lifecycle.onBackground(context);
				}
			} catch (final Exception exception) {
				ErrorReporter.reportException(exception);
			}
		}
	}

	@Override
	public final synchronized void onResume(final Context context) {
		for (final Iterator it = registeredServices.iterator(); it.hasNext();) {
			final ModuleLifecycle lifecycle = (ModuleLifecycle) it.next();
			try {
				if (lifecycle.isAvailable()) {
					lifecycle.onResume(context);
				}
			} catch (final Exception exception) {
				ErrorReporter.reportException(exception);
			}
		}
	}

	@Override
	public final synchronized void onPause(final Context context) {
		for (final Iterator it = registeredServices.iterator(); it.hasNext();) {
			final ModuleLifecycle lifecycle = (ModuleLifecycle) it.next();
			try {
				if (lifecycle.isAvailable()) {
					lifecycle.onPause(context);
				}
			} catch (final Exception exception) {
				ErrorReporter.reportException(exception);
			}
		}
	}
}
