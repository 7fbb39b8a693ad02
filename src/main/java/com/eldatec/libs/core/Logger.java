/*
 * Static warning logger: each message goes to Log.w, tagged with the caller's simple class name,
 * so a subclass's warnings carry the subclass's name.
 */
package com.eldatec.libs.core;

import android.util.Log;

/**
 * Logs on behalf of a caller, tagged with the caller's class name.
 */
public final class Logger {

    private Logger() {
    }

    /**
     * The message is a format string for args. A Throwable among the args is logged as the
     * exception.
     */
    public static void warn(Object caller, String message, Object... args) {
        Throwable error = null;
        // If several Throwables are given, the last one is logged; each is still passed to
        // String.format as an argument.
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                error = (Throwable) arg;
            }
        }
        Log.w(caller.getClass().getSimpleName(), String.format(message, args), error);
    }
}
