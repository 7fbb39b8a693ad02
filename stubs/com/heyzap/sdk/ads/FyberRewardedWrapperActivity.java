// Stand-in for the Heyzap mediation SDK's rewarded video wrapper: keeps the listener; only a test fires it.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class FyberRewardedWrapperActivity extends Activity {
    public static StatusListener statusListener;

    public static void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public interface StatusListener {
        void onShow();
        void onHide();
        void onFailedToShow();
        void onComplete();
        void onIncomplete();
    }
}
