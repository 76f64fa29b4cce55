/*
 * A client sets the track with init, naming the feed url, media url, title and entry url, then
 * prepares, plays, pauses, resumes, seeks and releases it, reads duration, buffer and playing
 * state, and can start or stop monitoring; events return through the IAudioCallback it registers.
 */
package com.cyvotia.remote;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Calls a client makes on the audio service (AudioService's ServiceBinder).
 */
public interface IAudioService extends IInterface
{
	void init(String feedUrl, String mediaUrl, String title, String entryUrl) throws RemoteException;
	
	String getUrl() throws RemoteException;
	
	void seekTo(int time) throws RemoteException;
	
	int getDuration() throws RemoteException;
	
	float getBufferPercent() throws RemoteException;
	
	boolean isPlaying() throws RemoteException;
	
	void prepare() throws RemoteException;
	
	void startMonitoring() throws RemoteException;
	
	void stopMonitoring() throws RemoteException;
	
	void play() throws RemoteException;
	
	void pause() throws RemoteException;
	
	void resume() throws RemoteException;
	
	void release() throws RemoteException;
	
	void registerCallback(IAudioCallback callback) throws RemoteException;
	
	void unregisterCallback() throws RemoteException;
}
