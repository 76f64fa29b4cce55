package com.cyvotia.app203950.error;

import com.cyvotia.app203950.SystemManager;
import com.cyvotia.app203950.log.Logger;
import com.cyvotia.app203950.tracking.ManagerModule;

/**
 * Utility class for error/exception reporting
 */
public final class ErrorReporter {

    /**
     * Reports exception to all listeners
     *
     * @param t reported exception object
     */
    public static final void reportException(Throwable t) {
        // Media is optional. When present, it is told about the exception before anything is
        // logged.
        if (SystemManager.getInstance().getMedia() != null) {
            SystemManager.getInstance().getMedia().logError(t);
        }
        // Without a logger manager, the stack trace goes to standard error instead.
        Logger loggerManager = ManagerModule.getManager();
        if (loggerManager != null) {
            loggerManager.error(t.getMessage(), t);
        } else {
            t.printStackTrace();
        }
    }

    /**
     * Logs error message with supplied reason exception
     * @param message text description of exception
     * @param cause   original exception object
     */
    public static final void logError(String message, Throwable cause) {
        // Logs at warn level only. Media is not notified, unlike reportException.
        ManagerModule.getManager().warn(message, cause);
    }

    /**
     * Logs a message together with the exception's message
     * @param prefix textual prefix of the log line
     * @param cause  exception whose message is appended
     */
    public static final void logDetail(String prefix, Throwable cause) {
        // Logs only the message, not the stack trace. A null message prints as "null".
        ManagerModule.getManager().warn(prefix + ":" + cause.getMessage());
    }
}
