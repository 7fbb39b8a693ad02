// Stand-in for the Vungle SDK: a singleton that keeps the context, app id and listeners the code
// hands it, and has no playable ad until a test sets playable. Its callbacks come from the test
// through listeners.
package com.vungle.publisher;

import android.content.Context;

public class VunglePub {

    private static VunglePub instance = new VunglePub();

    public Context context;
    public String appId;
    public EventListener[] listeners = {};
    /** Set by a test to make an ad playable; a play uses it up. */
    public boolean playable;
    public int plays;
    public int resumes;
    public int pauses;

    public static VunglePub getInstance() {
        return instance;
    }

    /** Replaces the singleton with a fresh one between tests. */
    public static void reset() {
        instance = new VunglePub();
    }

    /**
     * Only stores its arguments, unlike the Vungle SDK, whose init starts loading ads.
     */
    public void init(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners;
    }

    public void clearEventListeners() {
        listeners = new EventListener[0];
    }

    public boolean isAdPlayable() {
        return playable;
    }

    /**
     * Never calls listeners, unlike the Vungle SDK, which plays the ad and reports its start and
     * end to them.
     */
    public void playAd() {
        playable = false;
        plays++;
    }

    public void onResume() {
        resumes++;
    }

    public void onPause() {
        pauses++;
    }
}
