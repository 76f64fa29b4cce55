// Stand-in for the Urban Airship push SDK: takeOff keeps the options it is given.
package com.urbanairship;

import android.app.Application;

public class UAirship {
	private static final UAirship instance = new UAirship();
	private AirshipConfigOptions options;

	public static void takeOff(Application application, AirshipConfigOptions options) {
		instance.options = options;
	}

	public static UAirship shared() {
		return instance;
	}

	public AirshipConfigOptions getAirshipConfigOptions() {
		return options;
	}
}
