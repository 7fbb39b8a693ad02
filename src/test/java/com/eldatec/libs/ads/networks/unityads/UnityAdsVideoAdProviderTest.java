/*
 * Robolectric test of the Unity Ads video ad against a resettable UnityAds whose static fields
 * show what the SDK was given. Recorder collects the listener events. The test walks the SDK
 * start, a show that can't play, one that plays and each SDK callback.
 */
package com.eldatec.libs.ads.networks.unityads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.eldatec.libs.ads.videoad.Recorder;
import com.eldatec.libs.ads.videoad.VideoAd;
import com.unity3d.ads.android.IUnityAdsListener;
import com.unity3d.ads.android.UnityAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsVideoAdProviderTest {

    @Before
    public void setUp() {
        UnityAds.reset();
    }

    @Test
    public void showsAdsAndReportsSdkEventsWithTheLastShowsTag() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAd ad = new UnityAdsAdNetwork("game1").getVideoAd();
        List<String> events = Recorder.listen(ad);
        ad.onActivityCreate(first);
        // The second create does not start the SDK again: gameId and activity stay from the first.
        ad.onActivityCreate(second);
        assertEquals("game1", UnityAds.gameId);
        assertSame(first, UnityAds.activity);
        ad.onActivityResume();
        // Resume hands the SDK the activity from the latest create.
        assertSame(second, UnityAds.activity);

        IUnityAdsListener sdk = UnityAds.listener;
        // Not ready: reported as Request then NoShow, with no SDK show.
        ad.show("t1", "menu", true);
        UnityAds.ready = true;
        ad.show("t2", "menu", true);
        assertEquals(1, UnityAds.shows);
        sdk.onVideoStarted();
        // A rewarded show that was not skipped gives FinishWithReward; the next call, skipped, is
        // expected as Fail.
        sdk.onVideoCompleted("coins", false);
        sdk.onVideoCompleted("coins", true);
        ad.show("t3", "menu", false);
        // On the non-rewarded t3, a skipped video finishes with completed false.
        sdk.onVideoCompleted(null, true);
        sdk.onHide();
        // Fetch events carry the tag of the latest show, t3.
        sdk.onFetchCompleted();
        sdk.onFetchFailed();
        assertEquals(asList("Request t1", "NoShow t1", "Request t2", "Start t2",
                "FinishWithReward t2", "Fail t2", "Request t3", "NoShow t3", "Finish t3 false",
                "Close t3", "Cache t3", "Fail t3"), events);
    }
}
