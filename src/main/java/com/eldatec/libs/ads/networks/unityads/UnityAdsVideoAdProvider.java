/*
 * Adapts the Unity Ads SDK's global video calls to the library's VideoAdProvider contract. show
 * saves the tag and reward mode, then either starts the SDK ad or reports a no-show. The SDK's
 * callbacks arrive on unityAdsListener, which turns them into videoListener events under that
 * saved tag and mode.
 */
package com.eldatec.libs.ads.networks.unityads;

import android.app.Activity;
import android.util.Log;

import com.eldatec.libs.ads.videoad.VideoAd;
import com.eldatec.libs.ads.videoad.VideoAdProvider;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

public class UnityAdsVideoAdProvider extends VideoAdProvider<UnityAdsAdNetwork> implements VideoAd {
    private Activity currentActivity;
    /**
     * Tag of the most recent show call, which every listener callback below reports under; it is
     * null until show is first called.
     */
    private String current_tag;
    /**
     * Set on each show call; onVideoCompleted reads it to choose between a reward event and a
     * plain finish event.
     */
    private boolean useReward;

    public UnityAdsVideoAdProvider(UnityAdsAdNetwork network) {
        super(network);
    }

    @Override
    public void show(String tag, String position, boolean useReward) {

        current_tag = tag;
        this.useReward = useReward;

        // The request event is sent before availability is checked, so a caller sees a request
        // followed by either playback callbacks or onVideoAdNoShow.
        videoListener.onVideoAdRequest(this, tag);

        if (UnityAds.canShow()) {
            UnityAds.show();
        } else {
            videoListener.onVideoAdNoShow(this, current_tag);
        }
    }

    @Override
    public boolean isAvailable(String position, boolean needsAutoRefresh) {
        return UnityAds.canShow();
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // The activity is kept so that onActivityResume can pass it back to the SDK through
        // changeActivity.
        adNetwork.init(activity);
        currentActivity = activity;
    }

    @Override
    public void onActivityResume() {
        UnityAds.changeActivity(currentActivity);
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityDestroy() {
        currentActivity = null;
    }

    public IUnityAdsListener getUnityAdsListener() {
        return unityAdsListener;
    }

    private IUnityAdsListener unityAdsListener = new IUnityAdsListener() {
        @Override
        public void onHide() {
            Log.v(LOG_TAG, "unityAdsListener.onHide");
            videoListener.onVideoAdClose(UnityAdsVideoAdProvider.this, current_tag);
        }

        @Override
        public void onShow() {
            Log.v(LOG_TAG, "unityAdsListener.onShow");
        }

        @Override
        public void onVideoStarted() {
            Log.v(LOG_TAG, "unityAdsListener.onVideoStarted");
            videoListener.onVideoAdStart(UnityAdsVideoAdProvider.this, current_tag);
        }

        @Override
        public void onVideoCompleted(String rewardItemKey, boolean skipped) {
            Log.v(LOG_TAG, "unityAdsListener.onVideoCompleted");
            // In reward mode only an unskipped view gives onVideoAdFinishWithReward, and a skip
            // counts as a failure; otherwise the finish event takes !skipped as its completion
            // flag, so skipped=true gives false.
            if (useReward) {
                if (!skipped) {
                    videoListener.onVideoAdFinishWithReward(UnityAdsVideoAdProvider.this, current_tag);
                } else {
                    videoListener.onVideoAdFail(UnityAdsVideoAdProvider.this, current_tag);
                }
            } else {
                videoListener.onVideoAdFinish(UnityAdsVideoAdProvider.this, current_tag, !skipped);
            }
        }

        @Override
        public void onFetchCompleted() {
            Log.v(LOG_TAG, "unityAdsListener.onFetchCompleted");
            // Fetch results are not tied to a show call, so they carry whatever tag the last show
            // left behind.
            videoListener.onVideoAdCache(UnityAdsVideoAdProvider.this, current_tag);
        }

        @Override
        public void onFetchFailed() {
            Log.w(LOG_TAG, "unityAdsListener.onFetchFailed");
            videoListener.onVideoAdFail(UnityAdsVideoAdProvider.this, current_tag);
        }
    };

    @Override
    public void cache(String tag, String position, boolean needsAutoRefresh) {
    }
}
