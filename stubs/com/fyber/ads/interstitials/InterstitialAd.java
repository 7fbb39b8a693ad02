// Stand-in for the Fyber SDK's interstitial: keeps its listener and activity; only a test fires the listener.
package com.fyber.ads.interstitials;

import android.app.Activity;

public class InterstitialAd {
    public InterstitialAdListener listener;
    public Activity activity;

    public InterstitialAd withListener(InterstitialAdListener listener) {
        this.listener = listener;
        return this;
    }

    public void start(Activity activity) {
        this.activity = activity;
    }
}
