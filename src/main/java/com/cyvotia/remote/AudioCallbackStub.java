package com.cyvotia.remote;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder of the client's callback; registered with the service as the object itself, as both run
 * in the app's process.
 */
public abstract class AudioCallbackStub extends Binder implements IAudioCallback
{
	@Override
	public IBinder asBinder()
	{
		return this;
	}
}
