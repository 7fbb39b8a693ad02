/*
 * Drives Vungle video playback for the library's VideoAdProvider contract through the shared
 * VunglePub instance, which onActivityCreate fetches after initialising the network. show stores
 * the tag and reward mode, then plays an ad if one is playable. The SDK later calls
 * vungleListener, which turns start, end and unavailable events into videoListener events under
 * the stored tag. Until onActivityCreate runs, show does nothing and isAvailable returns false.
 */
package com.eldatec.libs.ads.networks.vungle;

import android.app.Activity;
import android.util.Log;

import com.eldatec.libs.ads.videoad.VideoAd;
import com.eldatec.libs.ads.videoad.VideoAdProvider;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

public class VungleVideoAdProvider extends VideoAdProvider<VungleAdNetwork> implements VideoAd {

    private Activity activity;
    private VunglePub vunglePub;
    private String currentTag = "";
    private boolean useReward = false;

    public VungleVideoAdProvider(VungleAdNetwork adNetwork) {
        super(adNetwork);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        // A null activity is rejected before anything is stored, so adNetwork.init is never called
        // with one.
        if (activity == null) {
            throw new IllegalArgumentException("Activity cannot be null!");
        }
        adNetwork.init(activity);
        this.activity = activity;
        vunglePub = VunglePub.getInstance();
    }

    @Override
    public void onActivityResume() {
        if (vunglePub != null) {
            vunglePub.onResume();
        }
    }

    @Override
    public void onActivityPause() {
        if (vunglePub != null) {
            vunglePub.onPause();
        }
    }

    @Override
    public void onActivityDestroy() {
    }

    @Override
    public void show(String tag, String position, boolean useReward) {

        // Returns without sending any listener event when there is no usable activity or SDK
        // instance; unlike the unplayable case below, no onVideoAdNoShow is sent.
        if (activity == null || activity.isFinishing() || vunglePub == null) {
            return;
        }

        this.useReward = useReward;
        currentTag = tag;

        if (!vunglePub.isAdPlayable()) {
            videoListener.onVideoAdNoShow(this, currentTag);
            return;
        }

        // The request is reported only once an ad is known to be playable, just before playback
        // starts.
        videoListener.onVideoAdRequest(this, currentTag);
        vunglePub.playAd();
    }

    @Override
    public boolean isAvailable(String position, boolean needsAutoRefresh) {
        return vunglePub != null && vunglePub.isAdPlayable();
    }

    protected EventListener getVungleListener() {
        return vungleListener;
    }

    private final EventListener vungleListener = new EventListener() {

        @Override
        public void onAdPlayableChanged(boolean isAdPlayable) {
            Log.v(LOG_TAG, "vungleListener.onAdPlayableChanged");
        }

        @Override
        public void onAdStart() {
            Log.v(LOG_TAG, "vungleListener.onAdStart");
            videoListener.onVideoAdStart(VungleVideoAdProvider.this, currentTag);
        }

        @Override
        public void onAdEnd(boolean wasSuccessFulView, boolean wasCallToActionClicked) {
            Log.v(LOG_TAG, "vungleListener.onAdEnd; wasSuccessFulView=" + wasSuccessFulView +
                    ", wasCallToActionClicked=" + wasCallToActionClicked);

            // A full view gives a reward event in reward mode, or otherwise a finish with true; an
            // incomplete view always finishes with false and never gives a reward.
            if (wasSuccessFulView) {
                if (useReward) {
                    videoListener.onVideoAdFinishWithReward(VungleVideoAdProvider.this, currentTag);
                } else {
                    videoListener.onVideoAdFinish(VungleVideoAdProvider.this, currentTag, true);
                }
            } else {
                videoListener.onVideoAdFinish(VungleVideoAdProvider.this, currentTag, false);
            }

            // After the finish event, exactly one of click or close follows: a call-to-action
            // click is reported in place of the close event.
            if (wasCallToActionClicked) {
                videoListener.onVideoAdClick(VungleVideoAdProvider.this, currentTag);
            } else {
                videoListener.onVideoAdClose(VungleVideoAdProvider.this, currentTag);
            }
        }

        @Override
        public void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis) {
        }

        @Override
        public void onAdUnavailable(String reason) {
            Log.w(LOG_TAG, "vungleListener.onAdUnavailable; reason=" + reason);
            // This is reported under the last show's tag, which is the empty string before any
            // show.
            videoListener.onVideoAdFail(VungleVideoAdProvider.this, currentTag);
        }
    };

    @Override
    public void cache(String tag, String position, boolean needsAutoRefresh) {
    }
}
