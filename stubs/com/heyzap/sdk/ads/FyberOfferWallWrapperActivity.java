// Stand-in for the Heyzap mediation SDK's offer wall wrapper: keeps the listener; only a test fires it.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class FyberOfferWallWrapperActivity extends Activity {
    public static StatusListener statusListener;

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public interface StatusListener {
        void onShow();
        void onHide();
        void onFailedToShow();
    }
}
