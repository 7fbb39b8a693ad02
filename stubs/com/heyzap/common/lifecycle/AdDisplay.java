// Stand-in for the Heyzap mediation SDK's AdDisplay: the streams and outcomes one show reports.
package com.heyzap.common.lifecycle;

import com.heyzap.common.concurrency.SettableFuture;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdDisplay {
    public final EventStream<DisplayResult> displayEventStream = new EventStream<>();
    public final EventStream<Boolean> clickEventStream = new EventStream<>();
    public final SettableFuture<Boolean> closeListener = SettableFuture.create();
    public final SettableFuture<Boolean> incentiveListener = SettableFuture.create();

    public static class EventStream<T> {
        public final List<T> events = new CopyOnWriteArrayList<>();

        public void sendEvent(T event) {
            events.add(event);
        }
    }
}
