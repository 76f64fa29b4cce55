package com.cyvotia.app203950.error;

/**
 * Wrapper class for nested exceptions
 */
public final class WrappedException extends AppException {

    /**
     * Instantiates new exception object
     */
    public WrappedException() {
        super();
    }

    /**
     * Wraps supplied throwable
     * @param cause original exception
     */
    public WrappedException(Throwable cause) {
        // The message becomes the cause's toString(), or null when the cause is null.
        super(cause);
    }
}
