package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service reports to its registered client; progress and buffer are fractions
 * from 0 to 1.
 */
public interface IAudioCallback extends IInterface
{
	void onStarted() throws RemoteException;
	
	void onSeekComplete() throws RemoteException;
	
	void onResumed() throws RemoteException;
	
	void onReleased() throws RemoteException;
	
	void onProgress(float percent) throws RemoteException;
	
	void onPrepared() throws RemoteException;
	
	void onPaused() throws RemoteException;
	
	void onError(String errorMessage) throws RemoteException;
	
	void onCompleted() throws RemoteException;
	
	void onBufferUpdate(float bufferPercent) throws RemoteException;
}
