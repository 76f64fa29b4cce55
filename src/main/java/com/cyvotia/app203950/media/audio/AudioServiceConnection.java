/*
 * Connects a bound audio service to its controller. On connection it stores the binder interface
 * and registers the controller's callback before init, so errors raised during init already reach
 * the listener. It then reports onConnected; any failure along the way is only logged and skips
 * onConnected.
 */
package com.cyvotia.app203950.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.remote.AudioServiceStub;

final class AudioServiceConnection implements ServiceConnection
{
	final AudioController controller;
	
	AudioServiceConnection(AudioController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		try {
			controller.remoteService = AudioServiceStub.asInterface(
				service);
			controller.remoteService.registerCallback(controller.callback);
			controller.initService();
			if (controller.listener != null) controller.listener.onConnected();
		} catch (Exception e1) {
			ErrorReporter.reportException(e1);
		} 
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName className) {
		// Only the interface is cleared; the bound flag stays set, and the controller's guarded
		// getters fall back to their defaults.
		controller.remoteService = null;
	}
}
