/*
 * Robolectric tests of the base network's config and start rules, run through VungleAdNetwork.
 * VunglePub's public fields record what the SDK was given.
 */
package com.eldatec.libs.ads.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.eldatec.libs.ads.networks.vungle.VungleAdNetwork;
import com.vungle.publisher.VunglePub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdNetworkTest {

    private Activity activity;

    @Before
    public void setUp() {
        // VunglePub.getInstance() keeps its state across tests, so it is reset first.
        VunglePub.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Refused configs warn and keep the earlier one; no SDK starts without a config. */
    @Test
    public void refusedConfigKeepsTheEarlierOne() {
        AdNetwork network = new VungleAdNetwork();
        // An init before any config only warns; the SDK is not started.
        network.init(activity);
        network.setConfig(Collections.singletonMap("appId", "app1"));
        network.setConfig(Collections.singletonMap("gameId", "game1"));
        network.setConfig(null);
        assertNull(VunglePub.getInstance().context);
        // Three warnings: the early init, the map lacking appId, and the null config; the appId
        // map was accepted without a log. The tag is the simple class name that Logger uses.
        assertEquals(3, ShadowLog.getLogsForTag("VungleAdNetwork").size());

        network.init(activity);
        // The accepted appId map survived both refused configs.
        assertEquals("app1", VunglePub.getInstance().appId);
    }

    /** The SDK starts once, and again only after destroy. */
    @Test
    public void initRunsOnceUntilDestroy() {
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        AdNetwork network = new VungleAdNetwork("app1");
        network.init(activity);
        // Ignored because the network is already initialized, so the SDK keeps the first activity.
        network.init(other);
        assertSame(activity, VunglePub.getInstance().context);

        network.destroy();
        network.init(other);
        assertSame(other, VunglePub.getInstance().context);
    }
}
