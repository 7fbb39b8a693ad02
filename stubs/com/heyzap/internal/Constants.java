// Stand-in for the Heyzap mediation SDK's constants.
package com.heyzap.internal;

public class Constants {
    public enum AdUnit { INTERSTITIAL, INCENTIVIZED, OFFERWALL }

    public enum CreativeType { STATIC, INCENTIVIZED, OFFERWALL, BANNER }

    public enum FetchFailureReason { UNKNOWN, INTERNAL, NO_FILL, CONFIGURATION_ERROR }
}
