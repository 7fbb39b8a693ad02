// Stand-in for the Fyber SDK's rewarded video requester: answers what a test put in ready (an Intent or a RequestError), else "no ad".
package com.fyber.requesters;

import android.content.Context;

import com.fyber.ads.AdFormat;

public class RewardedVideoRequester extends Requester {
    public static Object ready;

    private RewardedVideoRequester(RequestCallback callback) {
        super(callback, AdFormat.REWARDED_VIDEO);
    }

    public static RewardedVideoRequester create(RequestCallback callback) {
        return new RewardedVideoRequester(callback);
    }

    public void request(Context context) {
        answer(ready);
        ready = null;
    }
}
