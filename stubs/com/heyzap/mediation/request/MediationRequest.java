// Stand-in for the Heyzap mediation SDK's show request.
package com.heyzap.mediation.request;

import android.app.Activity;

import com.heyzap.sdk.ads.OfferWall;

public class MediationRequest {
    private final Activity requestingActivity;
    private final OfferWall.OfferWallOptions offerWallOptions;

    public MediationRequest(Activity requestingActivity, OfferWall.OfferWallOptions offerWallOptions) {
        this.requestingActivity = requestingActivity;
        this.offerWallOptions = offerWallOptions;
    }

    public Activity getRequestingActivity() {
        return requestingActivity;
    }

    public OfferWall.OfferWallOptions getOfferWallOptions() {
        return offerWallOptions;
    }
}
