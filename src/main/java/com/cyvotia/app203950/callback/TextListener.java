package com.cyvotia.app203950.callback;

/**
 * Interface for message listeners
 */
public interface TextListener {

    /**
     * Receives plain text, separately from the item and error callbacks.
     */
    void onMessage(String message);
}
