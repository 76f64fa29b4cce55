package com.cyvotia.app203950.error;

/**
 * Base class for all framework exceptions
 */
public class AppException extends Exception {

    /**
     * Creates new exception instance
     */
    public AppException() {
        super();
    }

    /**
     * Nested throwable instance
     * @param e assigned throwable
     */
    public AppException(Throwable e) {
        // Keeps the throwable as the cause, so its stack trace is printed with this exception's
        // trace.
        super(e);
    }

}
