/*
 * Writes log messages through the platform log under one fixed tag, each method checking its
 * threshold against level: debug needs level 1 or less, info 2, warn 3 and error 4.
 */
package com.cyvotia.app203950.log;

import android.util.Log;

public final class AndroidLogger extends Logger {
    /**
     * Starts at 1, and resetLevel sets it back to 1, so every method writes.
     */
    private int level = 1;

    @Override
    public final boolean isDebugEnabled() {
        return this.level <= 1;
    }

    @Override
    public final void debug(String msg) {
        if (this.level <= 1) {
            Log.d("CyvoTia", msg);
        }
    }

    @Override
    public final void error(String msg) {
        if (this.level <= 4) {
            Log.e("CyvoTia", msg);
        }
    }

    @Override
    public final void error(String msg, Throwable tr) {
        if (this.level <= 4) {
            Log.e("CyvoTia", msg, tr);
        }
    }

    @Override
    public final void info(String msg) {
        if (this.level <= 2) {
            Log.i("CyvoTia", msg);
        }
    }

    @Override
    public final void warn(String msg) {
        if (this.level <= 3) {
            Log.w("CyvoTia", msg);
        }
    }

    @Override
    public final void warn(String msg, Throwable tr) {
        if (this.level <= 3) {
            Log.w("CyvoTia", msg, tr);
        }
    }

    public final void resetLevel() {
        this.level = 1;
    }
}
