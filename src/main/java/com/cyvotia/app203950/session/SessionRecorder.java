/*
 * Sends one session somewhere; the boolean tells whether it was recorded.
 */
package com.cyvotia.app203950.session;

public interface SessionRecorder 
{
	public abstract boolean record(Session inSession);
}
