/*
 * Abstract logging interface with debug, info, warn and error methods, plus a check for whether
 * debug output is on.
 */
package com.cyvotia.app203950.log;

public abstract class Logger {
    public abstract void debug(String msg);

    public abstract void error(String msg);

    public abstract void error(String msg, Throwable tr);

    public abstract void info(String msg);

    public abstract boolean isDebugEnabled();

    public abstract void warn(String msg);

    public abstract void warn(String msg, Throwable tr);
}
