package com.cyvotia.app203950.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app203950.error.ErrorReporter;
import com.cyvotia.remote.AudioCallbackStub;
import com.cyvotia.remote.IAudioService;

/**
 * This class starts the audio service, handles connecting to the service etc.
 */
public final class AudioController
{
	
	private String mediaUrl;
	private String feedUrl;
	private String title;
	/**
	 * Returned by getUrl while no service is connected; set to the mediaUrl given to start.
	 */
	private String defaultUrl;
	/**
	 * the url of the entry this media belongs to, used by the service's notification to open the entry
	 */
	private String entryUrl;
	
	/**
	 * intent used to start/bind to the audio service
	 */
	private Intent serviceIntent = null;
	/**
	 * the interface of the bound audio service
	 */
	IAudioService remoteService = null;
	/**
	 * flag indicating whether we are bound to the audio service
	 */
	private boolean bound = false;
	/**
	 * call back object to allow us to respond the events reported back to this code
	 */
	AudioListener listener = null;
	/**
	 * the buffered portion of the audio stream
	 */
	float maxBuffer = 0f;
	/**
	 * tracking variable to record whether we have started for this instance
	 */
	private boolean started = false;
	
	final AudioCallbackStub
		callback = new ServiceCallback(this);
	private Context context;
	
	private ServiceConnection connection =
		new AudioServiceConnection(this);
	
	
	/**
	 * @return the resource URL of this object
	 */
	public final String getUrl()
	{
		// The service may answer with media from an earlier init rather than this controller's
		// mediaUrl.
		if (remoteService != null) {
			try {
				return remoteService.getUrl();
			}
			catch (RemoteException e) {
				ErrorReporter.reportException(e);
			}
		}
		return defaultUrl; 
	}
	
	/**
	 * start up the audio service and bind to it
	 * 
	 * @param context android framework context
	 * @param mediaUrl url of the audio
	 * @param listener call back
	 */
	public final void start(Context context, String feedUrl, String title, String entryUrl, String mediaUrl, AudioListener listener)
	{
		this.context = context;
		//assign parameters to fields of this object for later usage
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = title;
		this.defaultUrl = mediaUrl;
		// save the id of this media entry
		this.entryUrl= entryUrl;
		
		// start the audio service
		serviceIntent = new Intent(context, AudioService.class);
		// Started as well as bound, so the service outlives the binding until stop calls
		// stopService.
		context.startService(serviceIntent);
		
		// bind to the audio service
		// once connected, the callback is registered with the service to forward events back to this class
		this.context = context;
		// Binding is asynchronous; remoteService stays null until onServiceConnected, so calls
		// made before then do nothing or fail and are reported.
		boolean ok = bindToService();
		if (!ok)
		{
			// A failed bind leaves started false, so release does nothing afterwards.
			if (listener!= null) listener.onError("Failed to bind to audio service");
		}
		else
		{
			// if we got here, we were able to bind to the service
			started = true;
		}
	}
	
	public final float getBufferPercent()
	{
		// Returns 0 when no service is connected or the remote call fails; getDuration and
		// isPlaying behave the same way.
		try {
			if (remoteService != null)
				return remoteService.getBufferPercent();
		}
		catch (Exception e) {
			ErrorReporter.reportException(e);
		}
		return 0f;
	}
	
	public final int getDuration()
	{
		try {
			if (remoteService != null) return remoteService.getDuration();
		}
		catch (Exception e) {
			ErrorReporter.reportException(e);
		}
		return 0;
	}
	
	public final boolean isPlaying()
	{
		try {
			if (remoteService != null) return remoteService.isPlaying();
		}
		catch (Exception e) {
			ErrorReporter.reportException(e);
		}
		return false;
	}

	
	public final void startMonitoring()
	{
		try {
			if (remoteService != null) remoteService.startMonitoring();
		}
		catch (Exception e) { ErrorReporter.reportException(e); }
	}
	
	public final void stopMonitoring()
	{
		try {
			if (remoteService != null) remoteService.stopMonitoring();
		}
		catch (Exception e) { ErrorReporter.reportException(e); }
	}
	
	public final void prepare()
	{
		try {
			// Needs a connected service; before onServiceConnected the failure is reported and
			// sent to the listener's onError.
			remoteService.prepare();
		}
		catch (Exception e) {
			ErrorReporter.reportException(e);
			if (listener!= null) listener.onError(e.getMessage());
		}
	}
	
	public final void play()
	{
		try {
			// play, pause and seekTo also need a connected service, but their failures are only
			// reported, not sent to the listener.
			remoteService.play();
		}
		catch (Exception e) {
			ErrorReporter.reportException(e);
		}
	}
	
	/**
	 * call this to release resources, especially the media player, must
	 * re init after this function is invoked, i.e., call start
	 */
	public final void release()
	{
		// Runs once per successful start; later calls return here.
		if (!started) return;
		try {
			remoteService.release();
		}
		catch (Exception e) { 
			ErrorReporter.reportException(e); 
		}
		this.started = false;
	}
	
	/**
	 * stop the audio service if nothing is playing, and unbind from it
	 */
	public final void stop()
	{
    	// A playing stream keeps the service alive after unbinding; otherwise the player is
    	// released and the service stopped.
    	if (!isPlaying()) {
			release();
			// actually stop the audio service
			context.stopService(serviceIntent);
		}
    	// now unbind from the service
    	unbind();
	}
	
	/**
	 * pause the playback
	 */
	public final void pause()
	{
		try {
			remoteService.pause();
		}
		catch (Exception e) {
			ErrorReporter.reportException(e);
		}
	}
	
	public final void seekTo(int position)
	{
		try {
			remoteService.seekTo(position);
		}
		catch (Exception e) {
			ErrorReporter.reportException(e);
		}
	}
	
	/**
	 * re-init the service with the stored urls and prepare; after stop has unbound, start again
	 * instead, and the listener's onConnected is where prepare follows
	 */
	public final void reset()
	{
		if (!bound) {
			start(context, feedUrl, title, entryUrl, mediaUrl, listener);
		}
		else if (remoteService != null) {
			initService();
			prepare();
		}
	}
	
	final void initService() {
		try {
			// Called from onServiceConnected after the callback is registered, so errors raised by
			// init reach the listener.
			remoteService.init(feedUrl, mediaUrl, title, entryUrl);
		} catch (Exception e1) {
			ErrorReporter.reportException(e1);
		}
	}
	
	public final boolean bindToService() {
		// BIND_AUTO_CREATE creates the service if it is not already running.
		bound  = context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
		return bound;
	}
	
	public final void unbind() {
		if (bound) {
			if (remoteService != null) {
				try {
					// The callback is dropped before unbinding, so the service stops calling into
					// this controller.
					remoteService.unregisterCallback();
				}
				catch (Exception e) {
					ErrorReporter.reportException(e);
				}
			}
			context.unbindService(connection);
			bound = false;
		}
	}
}
