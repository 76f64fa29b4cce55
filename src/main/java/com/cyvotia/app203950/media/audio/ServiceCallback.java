/*
 * Relays audio service events to the controller's current listener, skipping them when no listener
 * is set; seek completion and release have no listener method and are dropped.
 */
package com.cyvotia.app203950.media.audio;

import com.cyvotia.remote.AudioCallbackStub;

final class ServiceCallback extends AudioCallbackStub
{
	final AudioController controller;
	
	ServiceCallback(AudioController controller) {
		this.controller = controller;
	}
	
	@Override
	public final void onStarted()
	{
		if (controller.listener != null) controller.listener.onStarted();
	}
	
	@Override
	public final void onSeekComplete()
	{
	}
	
	@Override
	public final void onResumed()
	{
		if (controller.listener != null) controller.listener.onResumed();
	}
	
	@Override
	public final void onReleased()
	{
	}
	
	@Override
	public final void onProgress(float percent)
	{
		if (controller.listener != null) controller.listener.onProgress(percent);
	}
	
	@Override
	public final void onPrepared()
	{
		if (controller.listener != null) controller.listener.onPrepared();
	}
	
	@Override
	public final void onPaused()
	{
		if (controller.listener != null) controller.listener.onPaused();
	}
	
	@Override
	public final void onError(String errorMessage)
	{
		if (controller.listener != null) controller.listener.onError(errorMessage);
	}
	
	@Override
	public final void onCompleted()
	{
		if (controller.listener != null) controller.listener.onCompleted();
	}
	
	@Override
	public final void onBufferUpdate(float bufferPercent)
	{
		// Keeps the highest level seen in the controller, so 0.3 followed by 0.2 leaves maxBuffer
		// at 0.3, while the listener still receives every value as sent.
		if (bufferPercent > controller.maxBuffer) {
			controller.maxBuffer = bufferPercent;
		}
		if (controller.listener != null) controller.listener.onBufferUpdate(bufferPercent);
	}
}
