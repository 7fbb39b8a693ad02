// Stand-in for the Fyber SDK's offer wall requester: answers what a test put in ready (an Intent or a RequestError), else "no ad".
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public class OfferWallRequester extends Requester {
    public static Object ready;

    private OfferWallRequester(RequestCallback callback) {
        super(callback, AdFormat.OFFER_WALL);
    }

    public static OfferWallRequester create(RequestCallback callback) {
        return new OfferWallRequester(callback);
    }

    public void request(Context context) {
        answer(ready);
        ready = null;
    }
}
