/*
 * Gives each network's video ad its typed network, fixed at construction, and the listener set
 * through setVideoListener; subclasses report their events to that listener.
 */
package com.eldatec.libs.ads.videoad;

import com.eldatec.libs.ads.network.AdNetwork;

/**
 * Base of a network's video ad: the network it belongs to and the listener it reports to.
 */
public abstract class VideoAdProvider<N extends AdNetwork> {

    protected static final String LOG_TAG = "VideoAd";

    protected final N adNetwork;
    /**
     * Null until setVideoListener is called.
     */
    protected VideoAdListener videoListener;

    protected VideoAdProvider(N adNetwork) {
        this.adNetwork = adNetwork;
    }

    /**
     * Must be set before show or the activity calls.
     */
    public void setVideoListener(VideoAdListener listener) {
        videoListener = listener;
    }
}
