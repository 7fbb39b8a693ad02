/*
 * Robolectric test of the Vungle video ad against a resettable VunglePub whose fields record the
 * app id, context, listeners and call counts. Recorder collects the events.
 */
package com.eldatec.libs.ads.networks.vungle;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.eldatec.libs.ads.videoad.Recorder;
import com.eldatec.libs.ads.videoad.VideoAd;
import com.vungle.publisher.EventListener;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VungleVideoAdProviderTest {

    @Before
    public void setUp() {
        VunglePub.reset();
    }

    @Test
    public void playsAdsAndReportsSdkEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VungleAdNetwork network = new VungleAdNetwork("app1");
        VideoAd ad = network.getVideoAd();
        List<String> events = Recorder.listen(ad);
        // Before the SDK starts, show reports nothing: the expected list has no t0.
        ad.show("t0", "menu", false);
        // A null activity is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ad.onActivityCreate(null));
        ad.onActivityCreate(activity);
        VunglePub sdk = VunglePub.getInstance();
        assertEquals("app1", sdk.appId);
        assertSame(activity, sdk.context);

        EventListener listener = sdk.listeners[0];
        ad.show("t1", "menu", true);
        // Not playable: NoShow without a Request, and no play.
        assertEquals(0, sdk.plays);
        sdk.playable = true;
        ad.show("t2", "menu", true);
        assertEquals(1, sdk.plays);
        listener.onAdStart();
        // On a rewarded show, a completed, unclicked view gives FinishWithReward then Close.
        listener.onAdEnd(true, false);
        // Not completed but clicked gives Finish false then Click.
        listener.onAdEnd(false, true);
        // onAdUnavailable reports Fail with the last tag.
        listener.onAdUnavailable("no fill");
        assertEquals(asList("NoShow t1", "Request t2", "Start t2", "FinishWithReward t2",
                "Close t2", "Finish t2 false", "Click t2", "Fail t2"), events);

        ad.onActivityResume();
        ad.onActivityPause();
        // Lifecycle calls go straight to the SDK, once each.
        assertEquals(1, sdk.resumes);
        assertEquals(1, sdk.pauses);
        network.destroy();
        // destroy on the Vungle network also removes its SDK listener.
        assertEquals(0, sdk.listeners.length);
    }
}
