/*
 * Contract between the game and one network's video ad.
 */
package com.eldatec.libs.ads.videoad;

import android.app.Activity;

/**
 * A network's video ad. The game forwards its activity's lifecycle and hears back through the
 * {@link VideoAdListener}; the tag given to show comes back with every event.
 */
public interface VideoAd {

    void setVideoListener(VideoAdListener listener);

    /**
     * useReward asks for a rewarded show; every listener event echoes the tag until the next show.
     */
    void show(String tag, String position, boolean useReward);

    boolean isAvailable(String position, boolean needsAutoRefresh);

    void cache(String tag, String position, boolean needsAutoRefresh);

    /**
     * Starts the network's SDK with this activity.
     */
    void onActivityCreate(Activity activity);

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();
}
