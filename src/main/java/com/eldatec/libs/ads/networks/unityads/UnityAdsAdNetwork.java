/*
 * Wires Unity Ads into the AdNetwork base. The constructor creates the network's video ad, a
 * config must carry a gameId, and the one-time start hands that gameId and the video ad's SDK
 * listener to UnityAds.init. The base check runs first, so a null config is refused before any key
 * lookup.
 */
package com.eldatec.libs.ads.networks.unityads;

import android.app.Activity;

import com.eldatec.libs.ads.network.AdNetwork;
import com.eldatec.libs.core.Logger;
import com.unity3d.ads.android.UnityAds;

import java.util.Collections;
import java.util.Map;

public class UnityAdsAdNetwork extends AdNetwork {

    static final String FIELD_GAME_ID = "gameId";

    public UnityAdsAdNetwork() {
        videoAd = new UnityAdsVideoAdProvider(this);
    }

    /**
     * Constructs the network with the <code>gameId</code> already configured.
     */
    public UnityAdsAdNetwork(String gameId) {
        this();
        // Goes through setConfig, so the map still has to pass shouldApply; only the key is
        // checked, so a null gameId is kept.
        setConfig(Collections.singletonMap(FIELD_GAME_ID, gameId));
    }

    @Override
    public String getProviderName() {
        return "unityads";
    }

    @Override
    public String getAnalyticsAcronym() {
        return "ua";
    }

    /**
     * Beyond the base checks, a config needs a gameId key.
     */
    @Override
    protected boolean shouldApply(Map<String, String> config) {
        if (!super.shouldApply(config)) {
            return false;
        }
        if (!config.containsKey(FIELD_GAME_ID)) {
            Logger.warn(this, "Can't apply config: missing keys");
            return false;
        }
        return true;
    }

    @Override
    protected void initInternal(Activity activity) {
        // The cast holds because the constructor always sets videoAd to a UnityAdsVideoAdProvider.
        UnityAds.init(activity, config.get(FIELD_GAME_ID),
                ((UnityAdsVideoAdProvider) videoAd).getUnityAdsListener());
    }
}
