/*
 * Callbacks the game implements to follow each video ad from request to close.
 */
package com.eldatec.libs.ads.videoad;

/**
 * Implemented by the game. Each event names the ad and the tag of its latest show.
 */
public interface VideoAdListener {

    void onVideoAdRequest(VideoAd ad, String tag);

    /**
     * No ad was ready for the show.
     */
    void onVideoAdNoShow(VideoAd ad, String tag);

    void onVideoAdStart(VideoAd ad, String tag);

    /**
     * completed is false when the video was skipped, as the Unity Ads test expects.
     */
    void onVideoAdFinish(VideoAd ad, String tag, boolean completed);

    /**
     * A rewarded show was watched through: grant the reward.
     */
    void onVideoAdFinishWithReward(VideoAd ad, String tag);

    void onVideoAdFail(VideoAd ad, String tag);

    void onVideoAdClose(VideoAd ad, String tag);

    void onVideoAdClick(VideoAd ad, String tag);

    void onVideoAdCache(VideoAd ad, String tag);
}
