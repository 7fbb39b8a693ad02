// Stand-in for the Unity Ads SDK: keeps the game id, activity and listener the code hands it, and
// has no ad until a test sets ready. Its callbacks come from the test through listener.
package com.unity3d.ads.android;

import android.app.Activity;

public final class UnityAds {

    public static String gameId;
    public static Activity activity;
    public static IUnityAdsListener listener;
    /** Set by a test to make an ad ready; a show uses it up. */
    public static boolean ready;
    public static int shows;

    private UnityAds() {
    }

    /** Clears all kept state between tests. */
    public static void reset() {
        gameId = null;
        activity = null;
        listener = null;
        ready = false;
        shows = 0;
    }

    /**
     * Only stores its arguments, unlike the Unity Ads SDK, whose init starts fetching ads.
     */
    public static void init(Activity activity, String gameId, IUnityAdsListener listener) {
        UnityAds.activity = activity;
        UnityAds.gameId = gameId;
        UnityAds.listener = listener;
    }

    public static boolean canShow() {
        return ready;
    }

    /**
     * Never calls listener, unlike the Unity Ads SDK, which plays the ad and reports it through
     * the listener.
     */
    public static void show() {
        ready = false;
        shows++;
    }

    public static void changeActivity(Activity activity) {
        UnityAds.activity = activity;
    }
}
