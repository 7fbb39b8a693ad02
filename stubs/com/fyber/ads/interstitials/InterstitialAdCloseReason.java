// Stand-in for the Fyber SDK's interstitial close reasons.
package com.fyber.ads.interstitials;

public enum InterstitialAdCloseReason { USER_CLOSED }
