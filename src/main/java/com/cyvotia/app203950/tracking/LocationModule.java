/*
 * Listens for network-provider location fixes when the app holds coarse location permission, and
 * keeps only the most recent fix. Without the permission, start still succeeds and getLastLocation
 * stays null.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Performs location detectiom
 */
public final class LocationModule extends BaseModule implements LocationListener {
	private Location lastLocation;

	@Override
	protected final boolean initModule(Context ctx) {
		if (ctx.getPackageManager().checkPermission("android.permission.ACCESS_COARSE_LOCATION", ctx.getPackageName())
				== PackageManager.PERMISSION_GRANTED) {
			LocationManager loc = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
			// Zero minimum time and zero minimum distance ask for every update the provider
			// reports.
			loc.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, this);
		}
		return true;
	}

	@Override
	protected final void releaseModule(Context ctx) {
		// Ends the updates that start requested; a restart requests them again.
		((LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public final void onLocationChanged(Location location) {
		// Each fix replaces the previous one; getLastLocation returns null until the first fix
		// arrives.
		this.lastLocation = location;
	}

	@Override
	public final void onProviderDisabled(String provider) {}


	@Override
	public final void onProviderEnabled(String provider) {}


	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {}


	/**
	 * @return {@link Location} instance
	 */
	public final Location getLastLocation() {
		return this.lastLocation;
	}
}
