/*
 * Holds an ad network's config and video ad, and guards the one-time start of its SDK. A config
 * reaches the network through setConfig, which keeps it only if shouldApply accepts it; subclasses
 * may override shouldApply. init then calls the subclass's initInternal once, and only after a
 * config has been kept. init and destroy share the initialized flag: destroy clears it so the next
 * init starts the SDK again.
 */
package com.eldatec.libs.ads.network;

import android.app.Activity;

import com.eldatec.libs.ads.videoad.VideoAd;
import com.eldatec.libs.core.Logger;

import java.util.Map;

/**
 * Base of an ad network: holds its config and its video ad, and starts its SDK once.
 */
public abstract class AdNetwork {

    protected VideoAd videoAd;
    protected Map<String, String> config;
    /**
     * False until an init that has a config; an init refused for lack of a config leaves it false,
     * so a later init can still start the SDK.
     */
    private boolean initialized;

    /**
     * Keeps the config only when {@link #shouldApply} accepts it; otherwise the earlier one stays.
     */
    public void setConfig(Map<String, String> config) {
        if (shouldApply(config)) {
            this.config = config;
        }
    }

    /**
     * The base check: a config must be given. Subclasses add their required keys.
     */
    protected boolean shouldApply(Map<String, String> config) {
        if (config == null) {
            Logger.warn(this, "Can't apply config: none given");
            return false;
        }
        return true;
    }

    /**
     * Starts the SDK on the first call made with a config; later calls do nothing until
     * {@link #destroy()}.
     */
    public void init(Activity activity) {
        if (initialized) {
            return;
        }
        if (config == null) {
            Logger.warn(this, "Can't init %s: no config", getProviderName());
            return;
        }
        // Set before initInternal runs, so even if initInternal throws, later calls do not retry
        // until destroy.
        initialized = true;
        initInternal(activity);
    }

    /**
     * Lets a later {@link #init} start the SDK again.
     */
    public void destroy() {
        initialized = false;
    }

    /**
     * The video ad the caller shows; it belongs to this network.
     */
    public VideoAd getVideoAd() {
        return videoAd;
    }

    public abstract String getProviderName();

    public abstract String getAnalyticsAcronym();

    protected abstract void initInternal(Activity activity);
}
