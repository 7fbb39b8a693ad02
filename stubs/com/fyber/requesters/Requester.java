// Stand-in for the Fyber SDK's requesters' shared part: answers on the main thread with what a test made ready.
package com.fyber.requesters;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.ads.AdFormat;
import com.fyber.ads.interstitials.InterstitialAd;

abstract class Requester {
    private final RequestCallback callback;
    private final AdFormat format;

    Requester(RequestCallback callback, AdFormat format) {
        this.callback = callback;
        this.format = format;
    }

    void answer(Object ready) {
        // No ad server is asked here: the answer is posted to the main thread straight away,
        // decided only by the object the subclass passes in.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ready instanceof RequestError) {
                callback.onRequestError((RequestError) ready);
            } else if (ready instanceof InterstitialAd) {
                ((AdRequestCallback) callback).onAdAvailable((InterstitialAd) ready);
            } else if (ready instanceof Intent) {
                callback.onAdAvailable((Intent) ready);
            } else {
                callback.onAdNotAvailable(format);
            }
        });
    }
}
