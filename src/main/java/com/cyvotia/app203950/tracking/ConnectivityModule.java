/*
 * Holds the current ConnectionState. It is seeded at start from the airplane-mode setting and
 * changed afterwards only through setState.
 */
package com.cyvotia.app203950.tracking;

import android.content.Context;

import com.cyvotia.app203950.util.NetworkUtil;

public final class ConnectivityModule extends BaseModule {

	private ConnectionState state = ConnectionState.CONNECTED;

	@Override
	protected final synchronized boolean initModule(Context ctx) {
		if (NetworkUtil.isAirplaneModeOn(ctx)) {
			state = ConnectionState.AIRPLANE_MODE;
		} else {
			// Start never yields DISCONNECTED; only setState can.
			state = ConnectionState.CONNECTED;
		}
		return true;
	}

	public final ConnectionState getState() {
		return state;
	}

	public final void setState(ConnectionState state) {
		this.state = state;
	}
}
