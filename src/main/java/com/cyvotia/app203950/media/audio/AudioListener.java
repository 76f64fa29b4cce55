/*
 * Events a client of the audio controller receives, forwarded from the audio service's callbacks.
 */
package com.cyvotia.app203950.media.audio;

public interface AudioListener
{
	void onStarted();
	
	void onProgress(float progress);
	
	void onError(String text);

	void onResumed();

	void onBufferUpdate(float percentBuffered);

	void onConnected();

	void onPrepared();

	void onPaused();

	void onCompleted();
}
