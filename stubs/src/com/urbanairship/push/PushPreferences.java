// Stand-in for the Urban Airship push SDK: the push state PushManager keeps.
package com.urbanairship.push;

public class PushPreferences {
	boolean pushEnabled;
	String pushId;

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public String getPushId() {
		return pushId;
	}
}
