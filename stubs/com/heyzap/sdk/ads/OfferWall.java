// Stand-in for the Heyzap mediation SDK's offer wall types.
package com.heyzap.sdk.ads;

public class OfferWall {
    public static class OfferWallOptions {
        public boolean closeOnRedirect;
    }

    public interface VirtualCurrencyCallback {
        void onSuccess(String currencyId, double deltaOfCoins);
        void onFailure(String error);
    }
}
