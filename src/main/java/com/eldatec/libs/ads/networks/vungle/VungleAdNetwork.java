/*
 * Sets up the Vungle SDK as one ad network. It owns a VungleVideoAdProvider and requires an app id
 * in its config. On init it passes that id to the shared VunglePub instance and registers the
 * provider's listener so that SDK events reach it; destroy clears those listeners.
 */
package com.eldatec.libs.ads.networks.vungle;

import android.app.Activity;

import com.eldatec.libs.ads.network.AdNetwork;
import com.eldatec.libs.core.Logger;
import com.vungle.publisher.VunglePub;

import java.util.HashMap;
import java.util.Map;

public class VungleAdNetwork extends AdNetwork {

    static final String FIELD_APP_ID = "appId";

    /**
     * Default constructor.
     */
    public VungleAdNetwork() {
        videoAd = new VungleVideoAdProvider(this);
    }

    /**
     * Constructs the object directly with the <code>appId</code>
     * already configured
     */
    public VungleAdNetwork(String appId) {
        // Chaining to the default constructor first creates the video provider, and only then is
        // the one-entry config applied.
        this();
        Map<String, String> config  = new HashMap<String, String>(1);
        config.put(FIELD_APP_ID, appId);
        setConfig(config);
    }

    private static final String PROVIDER_NAME = "vungle";
    private static final String ANALYTICS_ACRONYM = "vu";

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    public String getAnalyticsAcronym() {
        return ANALYTICS_ACRONYM;
    }

    @Override
    protected boolean shouldApply(Map<String, String> config) {
        if (super.shouldApply(config)) {
            // This check runs only after the base checks pass; a map without the appId key is
            // rejected with a warning.
            if (!config.containsKey(FIELD_APP_ID)) {
                Logger.warn(this, "Can't apply config: missing keys");
                return false;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void initInternal(Activity activity) {
        final VunglePub vunglePub = VunglePub.getInstance();
        vunglePub.init(activity, config.get(FIELD_APP_ID));
        // The cast holds because both constructors set videoAd to a VungleVideoAdProvider.
        vunglePub.setEventListeners(
                ((VungleVideoAdProvider)videoAd).getVungleListener());
    }

    @Override
    public void destroy() {
        super.destroy();
        VunglePub.getInstance().clearEventListeners();
    }

}
