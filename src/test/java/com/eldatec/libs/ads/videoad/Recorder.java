/*
 * Test helper that hangs a dynamic-proxy VideoAdListener on an ad and returns the live list it
 * appends every event to.
 */
package com.eldatec.libs.ads.videoad;

import static org.junit.Assert.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens to a video ad and records each event as "Name tag [completed]".
 */
public final class Recorder {

    private Recorder() {
    }

    public static List<String> listen(VideoAd ad) {
        List<String> events = new ArrayList<>();
        ad.setVideoListener((VideoAdListener) Proxy.newProxyInstance(VideoAdListener.class.getClassLoader(),
                new Class<?>[] {VideoAdListener.class}, (proxy, method, args) -> {
                    // Every event must name the ad it came from.
                    assertSame(ad, args[0]);
                    // substring(9) cuts the onVideoAd prefix: onVideoAdFinish with t2 and false
                    // becomes "Finish t2 false".
                    events.add(method.getName().substring(9) + " " + args[1]
                            + (args.length > 2 ? " " + args[2] : ""));
                    return null;
                }));
        return events;
    }
}
