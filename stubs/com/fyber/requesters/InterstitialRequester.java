// Stand-in for the Fyber SDK's interstitial requester: answers what a test put in ready (an InterstitialAd or a RequestError), else "no ad".
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public class InterstitialRequester extends Requester {
    public static Object ready;

    private InterstitialRequester(RequestCallback callback) {
        super(callback, AdFormat.INTERSTITIAL);
    }

    public static InterstitialRequester create(RequestCallback callback) {
        return new InterstitialRequester(callback);
    }

    public void request(Context context) {
        answer(ready);
        ready = null;
    }
}
