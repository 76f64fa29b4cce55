/*
 * Callback for a state change, either with or without the new state value.
 */
package com.cyvotia.app203950;

public interface StateListener {

	void onChanged(int newState);

	void onChanged();
}
