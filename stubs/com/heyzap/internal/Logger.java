// Stand-in for the Heyzap mediation SDK's logger: writes to the Android log.
package com.heyzap.internal;

import android.util.Log;

public class Logger {
    public static void debug(String message) {
        Log.d("Heyzap", message);
    }
}
