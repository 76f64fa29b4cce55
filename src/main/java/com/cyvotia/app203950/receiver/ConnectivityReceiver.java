package com.cyvotia.app203950.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.tracking.ConnectionState;
import com.cyvotia.app203950.tracking.ConnectivityModule;
import com.cyvotia.app203950.tracking.ManagerModule;
import com.cyvotia.app203950.util.NetworkUtil;

/**
 * Every broadcast maps to airplane mode, disconnected (a connectivity broadcast reporting no
 * network) or connected.
 */
public class ConnectivityReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityModule connections = SystemManager.getInstance().getIo();
		
		// Airplane mode is tested first, so it takes priority over any network state.
		if (NetworkUtil.isAirplaneModeOn(context)) {
			ManagerModule.getManager().info("Airplane mode on");
			connections.setState(ConnectionState.AIRPLANE_MODE);
		} else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
			// A connectivity broadcast that reports the network lost.
			connections.setState(ConnectionState.DISCONNECTED);
		} else {
			connections.setState(ConnectionState.CONNECTED);
		}
		
	}

}
