// Stand-in for the Fyber SDK's callback that is answered with the ad itself.
package com.fyber.requesters;

import com.fyber.ads.interstitials.InterstitialAd;

public interface AdRequestCallback {
    void onAdAvailable(InterstitialAd ad);
}
