// Stand-in for the Urban Airship push SDK: enablePush turns push on and gives the device a push id.
package com.urbanairship.push;

import java.util.UUID;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private final PushPreferences preferences = new PushPreferences();

	public static void enablePush() {
		PushPreferences prefs = instance.preferences;
		prefs.pushEnabled = true;
		// The helium transport makes its push id (APID) on the device.
		if (prefs.pushId == null) prefs.pushId = UUID.randomUUID().toString();
	}

	public static PushManager shared() {
		return instance;
	}

	public PushPreferences getPreferences() {
		return preferences;
	}
}
