package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder of the audio service. The service runs in the app's process, so the binder a client
 * receives is this object itself and its calls are made directly.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService
{
	public static IAudioService asInterface(IBinder service)
	{
		return (IAudioService) service;
	}
	
	@Override
	public IBinder asBinder()
	{
		return this;
	}
}
