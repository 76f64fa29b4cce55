/*
 * Connection states that ConnectivityModule stores and that other code may set.
 */
package com.cyvotia.app203950.tracking;

public enum ConnectionState {
		CONNECTED,
		AIRPLANE_MODE,
		DISCONNECTED;		
	}
