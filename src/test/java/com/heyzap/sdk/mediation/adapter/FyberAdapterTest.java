/*
 * Tests FyberAdapter under Robolectric against stubbed Fyber requesters and wrapper activities,
 * with the adapter's executors swapped so that work runs inline and delayed tasks wait on the
 * paused main looper clock. Each test puts an answer in a requester stub's static ready field,
 * fetches, and then moves the clock with pass: first past the start-up hold, then far enough to
 * deliver the answer the stub posts. After a show, tests fire the captured Fyber or wrapper
 * listeners by hand. They then check what the adapter reported through the AdDisplay event streams
 * and the close and incentive futures.
 */
package com.heyzap.sdk.mediation.adapter;

import static com.heyzap.internal.Constants.CreativeType.BANNER;
import static com.heyzap.internal.Constants.CreativeType.INCENTIVIZED;
import static com.heyzap.internal.Constants.CreativeType.OFFERWALL;
import static com.heyzap.internal.Constants.CreativeType.STATIC;
import static com.google.common.util.concurrent.Futures.getDone;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fyber.Fyber;
import com.fyber.ads.interstitials.InterstitialAd;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.heyzap.common.lifecycle.AdDisplay;
import com.heyzap.common.lifecycle.FetchFailure;
import com.heyzap.common.lifecycle.FetchOptions;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Constants.AdUnit;
import com.heyzap.internal.Constants.CreativeType;
import com.heyzap.mediation.abstr.FetchBackedNetworkAdapter.CachedAd;
import com.heyzap.mediation.abstr.FetchBackedNetworkAdapter.DisplayableFetchResult;
import com.heyzap.mediation.request.MediationRequest;
import com.heyzap.sdk.ads.FyberOfferWallWrapperActivity;
import com.heyzap.sdk.ads.FyberRewardedWrapperActivity;
import com.heyzap.sdk.ads.OfferWall;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FyberAdapterTest {
    /**
     * Intent extra that the offer wall wrapper reads; the adapter adds it only when the show
     * request carries offer wall options asking to close on redirect.
     */
    private static final String CLOSE_ON_REDIRECT = "EXTRA_SHOULD_CLOSE_ON_REDIRECT_KEY";
    /**
     * JUnit makes a new test instance for each test method, so every test gets a fresh adapter and
     * its own fetch queue.
     */
    private final FyberAdapter adapter = new FyberAdapter();
    private Activity activity;

    /** Runs tasks at once and delayed ones on the main looper's clock, so tests move time by hand. */
    private static class MainLooperExecutor extends ScheduledThreadPoolExecutor {
        MainLooperExecutor() {
            // Core pool size zero means no worker threads; the two overrides below do all the
            // running.
            super(0);
        }

        @Override
        public void execute(Runnable task) {
            // Runs the task on the caller's thread before execute returns, so work the adapter
            // hands off happens inside the call that handed it off.
            task.run();
        }

        @Override
        public ScheduledFuture<?> schedule(Runnable task, long delay, TimeUnit unit) {
            // The task runs only when the test moves the looper clock past the delay, through pass
            // or idle. This is what lets a test watch the start-up hold.
            new Handler(Looper.getMainLooper()).postDelayed(task, unit.toMillis(delay));
            // No future is handed back, so the posted task cannot be cancelled through this
            // executor.
            return null;
        }
    }

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can start the wrapper
        // activities and its shadow can record the intents.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.executorService = new MainLooperExecutor();
        // The UI-thread executor is the same inline executor, so work the adapter sends to the UI
        // thread also runs at once or waits on the looper clock.
        adapter.uiThreadExecutorService = adapter.executorService;
        // setHost must come before onInit, which reads this configuration and the activity; the
        // init test checks that both values reach the started Fyber stub.
        adapter.setHost(activity, Map.of("app_id", "app-1", "security_token", "token-1"));
        adapter.onInit();
        adapter.onStart();
    }

    private static void pass(int seconds) {
        // Runs every main-looper task that falls due within the given number of seconds, in time
        // order. This includes requester answers posted with no delay and the adapter's delayed
        // start-up release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Fetches once the start-up delay has passed and Fyber has answered. */
    private DisplayableFetchResult fetch(CreativeType type) throws Exception {
        Future<DisplayableFetchResult> result = adapter.fetch(new FetchOptions(type));
        // Six seconds covers both the start-up hold (more than 5 s, at most 6 s, as the init test
        // shows) and the requester's posted answer.
        pass(6);
        // getDone throws if the future has not finished, so a fetch that never completes fails the
        // test at once instead of blocking.
        return getDone(result);
    }

    private Intent started(Class<?> wrapper) {
        // Takes the next recorded start from the shadow activity. Each call uses one intent up, so
        // calls must follow the order of the shows.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(wrapper.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void initStartsFyberAndHoldsFetchesForTheStartUpDelay() throws Exception {
        // Only the init callback has fired; onStart adds no event.
        assertEquals(List.of("initialized"), adapter.callbackEvents);
        assertEquals("app-1", Fyber.started.appId);
        assertEquals("token-1", Fyber.started.securityToken);
        assertSame(activity, Fyber.started.activity);
        // The Fyber stub starts with both flags true, so false here shows that the adapter
        // switched off both user notifications.
        assertFalse(Fyber.started.notifiesOnCompletion || Fyber.started.notifiesOnReward);

        OfferWallRequester.ready = new Intent().putExtra("fyber", "ad");
        Future<DisplayableFetchResult> result = adapter.fetch(new FetchOptions(OFFERWALL));
        // After 5 s no request has gone out: the stub clears ready only when request is called, so
        // ready is still set.
        pass(5);
        assertNotNull("no request before the delay", OfferWallRequester.ready);
        // The sixth second releases the held fetch, so the hold falls between 5 and 6 seconds.
        pass(1);
        assertNotNull(getDone(result).cachedAd);
    }

    @Test
    public void fetchGivesAdsNoFillRequestErrorsAndNotSupported() throws Exception {
        OfferWallRequester.ready = new Intent().putExtra("fyber", "ad");
        RewardedVideoRequester.ready = new Intent().putExtra("fyber", "ad");
        InterstitialAd ad = new InterstitialAd();
        InterstitialRequester.ready = ad;
        // Each fetch uses up only its own requester's ready value, because request sets it back to
        // null.
        assertTrue(fetch(OFFERWALL).cachedAd instanceof FyberAdapter.FyberOfferWallCachedAd);
        assertTrue(fetch(INCENTIVIZED).cachedAd instanceof FyberAdapter.FyberIncentivizedCachedAd);
        assertSame(ad, ((FyberAdapter.FyberInterstitialCachedAd) fetch(STATIC).cachedAd).fyberAd);

        for (CreativeType type : List.of(STATIC, INCENTIVIZED, OFFERWALL)) {
            // Every ready field is null by this point, so the stub calls onAdNotAvailable and the
            // adapter reports NO_FILL.
            assertEquals(Constants.FetchFailureReason.NO_FILL, fetch(type).fetchFailure.reason);
            // The fetch below clears only the field of its own type; the other two keep the error.
            InterstitialRequester.ready = RewardedVideoRequester.ready = OfferWallRequester.ready = new RequestError("bad token");
            FetchFailure failure = fetch(type).fetchFailure;
            assertEquals(Constants.FetchFailureReason.CONFIGURATION_ERROR, failure.reason);
            assertEquals("bad token", failure.message);
            InterstitialRequester.ready = RewardedVideoRequester.ready = OfferWallRequester.ready = null;
        }

        // BANNER fails with the "not supported" configuration error, which shows the adapter has
        // no requester for that type.
        FetchFailure failure = fetch(BANNER).fetchFailure;
        assertEquals(Constants.FetchFailureReason.CONFIGURATION_ERROR, failure.reason);
        assertEquals("not supported", failure.message);
    }

    @Test
    public void fetchesGoOutOneAtATime() throws Exception {
        // Lets the start-up hold expire first, so each fetch requests as soon as it reaches the
        // head of the queue.
        pass(6);
        // Only rewarded video has an ad, so the STATIC fetch ends in no fill.
        RewardedVideoRequester.ready = new Intent().putExtra("fyber", "ad");
        Future<DisplayableFetchResult> first = adapter.fetch(new FetchOptions(STATIC));
        Future<DisplayableFetchResult> second = adapter.fetch(new FetchOptions(INCENTIVIZED));
        // The first fetch has requested and its answer is posted but not yet delivered. The second
        // has not requested yet, because its ready value is still set.
        assertNotNull("the second waits for the first", RewardedVideoRequester.ready);

        // Delivers the first answer. That releases the second fetch, whose answer is posted and
        // delivered in the same idle.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.FetchFailureReason.NO_FILL, getDone(first).fetchFailure.reason);
        assertNotNull(getDone(second).cachedAd);
    }

    @Test
    public void fetchesQueuedFromManyThreadsAllComplete() throws Exception {
        // A real four-thread pool replaces the inline executor, so queue operations from different
        // threads now really overlap.
        ScheduledThreadPoolExecutor pool = new ScheduledThreadPoolExecutor(4);
        adapter.executorService = pool;
        adapter.uiThreadExecutorService = pool;
        adapter.onInit();
        List<Future<DisplayableFetchResult>> results = Collections.synchronizedList(new ArrayList<>());
        List<Thread> threads = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            threads.add(new Thread(() -> {
                // Four threads times 2000 gives 8000 BANNER fetches, all queued at the same time
                // from different threads.
                for (int i = 0; i < 2000; i++) {
                    results.add(adapter.fetch(new FetchOptions(BANNER)));
                }
            }));
        }
        threads.forEach(Thread::start);
        for (Thread thread : threads) {
            thread.join();
        }
        pass(6);
        for (Future<DisplayableFetchResult> result : results) {
            // BANNER is unsupported, so every result must be a failure. A fetch lost or stuck in
            // the queue would make get time out after 10 s.
            assertNotNull(result.get(10, TimeUnit.SECONDS).fetchFailure);
        }
        pool.shutdown();
    }

    @Test
    public void offerWallStartsItsWrapperAndReportsToTheDisplay() throws Exception {
        OfferWallRequester.ready = new Intent().putExtra("fyber", "wall");
        CachedAd ad = fetch(OFFERWALL).cachedAd;
        OfferWall.OfferWallOptions options = new OfferWall.OfferWallOptions();
        options.closeOnRedirect = true;
        ad.show(new MediationRequest(activity, null), null, null);
        assertFalse(started(FyberOfferWallWrapperActivity.class).hasExtra(CLOSE_ON_REDIRECT));
        AdDisplay display = ad.show(new MediationRequest(activity, options), null, null);

        Intent intent = started(FyberOfferWallWrapperActivity.class);
        // The extras from the intent Fyber supplied are carried into the wrapper's start intent.
        assertEquals("wall", intent.getStringExtra("fyber"));
        assertTrue(intent.getBooleanExtra(CLOSE_ON_REDIRECT, false));
        // statusListener is static and holds the one set by the latest show, so these calls report
        // to the second display.
        FyberOfferWallWrapperActivity.statusListener.onShow();
        FyberOfferWallWrapperActivity.statusListener.onFailedToShow();
        FyberOfferWallWrapperActivity.statusListener.onHide();
        assertNull(display.displayEventStream.events.get(0).failureReason);
        // onShow gave event 0, a success; onFailedToShow gave event 1, with reason UNKNOWN.
        assertEquals(Constants.FetchFailureReason.UNKNOWN, display.displayEventStream.events.get(1).failureReason);
        // onHide completes the close future with true.
        assertTrue(getDone(display.closeListener));
    }

    @Test
    public void rewardedReportsShowHideAndIncentive() throws Exception {
        // Runs one full fetch and show for each outcome: onComplete must give an incentive of true
        // and onIncomplete false.
        for (boolean complete : new boolean[] {true, false}) {
            // ready is filled again on each pass because the previous fetch cleared it.
            RewardedVideoRequester.ready = new Intent().putExtra("fyber", "video");
            AdDisplay display = fetch(INCENTIVIZED).cachedAd.show(new MediationRequest(activity, null), null, null);
            assertEquals("video", started(FyberRewardedWrapperActivity.class).getStringExtra("fyber"));
            FyberRewardedWrapperActivity.statusListener.onShow();
            if (complete) {
                FyberRewardedWrapperActivity.statusListener.onComplete();
            } else {
                FyberRewardedWrapperActivity.statusListener.onIncomplete();
            }
            FyberRewardedWrapperActivity.statusListener.onHide();
            assertNull(display.displayEventStream.events.get(0).failureReason);
            assertEquals(complete, getDone(display.incentiveListener));
            assertTrue(getDone(display.closeListener));
        }
    }

    @Test
    public void interstitialErrorIsAFailureBeforeShownAndACloseAfter() throws Exception {
        InterstitialAd ad = new InterstitialAd();
        InterstitialRequester.ready = ad;
        AdDisplay display = fetch(STATIC).cachedAd.show(new MediationRequest(activity, null), null, null);
        // The show starts the Fyber interstitial on the activity from the show request.
        assertSame(activity, ad.activity);
        // An error before onAdShown becomes a failed display event carrying the message and leaves
        // the close future open.
        ad.listener.onAdError(ad, "broken");
        assertEquals("broken", display.displayEventStream.events.get(0).errorMessage);
        assertFalse(display.closeListener.isDone());
        ad.listener.onAdShown(ad);
        ad.listener.onAdClicked(ad);
        ad.listener.onAdClosed(ad, InterstitialAdCloseReason.USER_CLOSED);
        // onAdShown added a successful display event after the earlier failure.
        assertNull(display.displayEventStream.events.get(1).failureReason);
        // The click is reported as a single true on the click stream.
        assertEquals(List.of(true), display.clickEventStream.events);
        assertTrue(getDone(display.closeListener));

        InterstitialAd late = new InterstitialAd();
        InterstitialRequester.ready = late;
        display = fetch(STATIC).cachedAd.show(new MediationRequest(activity, null), null, null);
        late.listener.onAdShown(late);
        // An error after the ad has shown adds no display event; only the shown success is in the
        // stream. It still ends the display by completing the close future.
        late.listener.onAdError(late, "late");
        assertEquals(1, display.displayEventStream.events.size());
        assertTrue(getDone(display.closeListener));
    }

    @Test
    public void capabilitiesAndOnBoard() {
        // All three ad units are both available and configured.
        assertEquals(EnumSet.allOf(AdUnit.class), adapter.getAllAdUnitCapabilities());
        assertEquals(EnumSet.allOf(AdUnit.class), adapter.getConfiguredAdUnitCapabilities());
        assertEquals(EnumSet.of(AdUnit.INTERSTITIAL), adapter.getAdUnitsForCreativeType(STATIC));
        assertEquals(EnumSet.of(AdUnit.INCENTIVIZED), adapter.getAdUnitsForCreativeType(INCENTIVIZED));
        assertEquals(EnumSet.of(AdUnit.OFFERWALL), adapter.getAdUnitsForCreativeType(OFFERWALL));
        // BANNER maps to no unit, which matches the "not supported" fetch failure.
        assertTrue(adapter.getAdUnitsForCreativeType(BANNER).isEmpty());
        assertTrue(adapter.isOnBoard());
    }

    @Test
    public void currencyUpdateWaitsForStartUpAndReachesTheCallback() {
        List<String> answers = new ArrayList<>();
        OfferWall.VirtualCurrencyCallback callback = new OfferWall.VirtualCurrencyCallback() {
            public void onSuccess(String currencyId, double deltaOfCoins) {
                answers.add(currencyId + " " + deltaOfCoins);
            }

            public void onFailure(String error) {
                answers.add(error);
            }
        };
        // last is a static field, so it is cleared first to make sure the request seen below comes
        // from this test.
        VirtualCurrencyRequester.last = null;
        adapter.requestVirtualCurrencyUpdate(callback, "gems");
        // The currency request is held until the start-up hold has passed.
        assertNull(VirtualCurrencyRequester.last);
        pass(6);
        assertEquals("gems", VirtualCurrencyRequester.last.currencyId);
        assertSame(activity, VirtualCurrencyRequester.last.context);
        // A delta of 5 reaches the callback as the double 5.0, giving the string "gems 5.0".
        VirtualCurrencyRequester.last.callback.onSuccess(new VirtualCurrencyResponse("gems", 5));

        // With start-up over, this request goes out at once. The null currency id is passed
        // through unchanged.
        adapter.requestVirtualCurrencyUpdate(callback, null);
        assertNull(VirtualCurrencyRequester.last.currencyId);
        // The RequestError's description is what the adapter passes to onFailure.
        VirtualCurrencyRequester.last.callback.onRequestError(new RequestError("offline"));
        assertEquals(List.of("gems 5.0", "offline"), answers);
    }
}
