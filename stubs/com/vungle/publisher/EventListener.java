// Stand-in for the Vungle SDK: the listener it calls back.
package com.vungle.publisher;

public interface EventListener {

    void onAdPlayableChanged(boolean isAdPlayable);

    void onAdStart();

    void onAdEnd(boolean wasSuccessFulView, boolean wasCallToActionClicked);

    void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);

    void onAdUnavailable(String reason);
}
