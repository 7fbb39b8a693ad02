// Stand-in for the Heyzap mediation SDK's future helpers: Guava's Futures does the work.
package com.heyzap.common.concurrency;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class FutureUtils {
    public static ListenableFuture<?> allOf(List<? extends ListenableFuture<?>> futures, Executor executor) {
        return Futures.whenAllComplete(futures).run(() -> { }, executor);
    }

    public static <V> void bind(ListenableFuture<V> from, SettableFuture<V> to, Executor executor) {
        from.addListener(() -> to.setFuture(from), executor);
    }

    public static <V> V getImmediatelyOrDefault(ListenableFuture<V> future, V fallback) {
        try {
            return future.isDone() ? Futures.getDone(future) : fallback;
        } catch (ExecutionException | CancellationException e) {
            return fallback;
        }
    }
}
