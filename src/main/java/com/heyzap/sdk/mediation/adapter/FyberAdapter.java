/*
 * Connects the mediation layer to the Fyber SDK for interstitial, rewarded video and offer wall
 * ads. onInit reads the app id and security token and builds the fetch queue. onStart starts the
 * SDK and, six seconds later, completes initializationFuture. Each fetch waits for that future and
 * for its turn in FetchQueue, so only one SDK request is in flight at a time. It then uses the
 * creative type to pick a requester, whose callback fills a SettableFuture with either a cached ad
 * or a FetchFailure. The cached-ad classes later turn SDK or wrapper-activity callbacks into
 * events on an AdDisplay.
 */
package com.heyzap.sdk.mediation.adapter;

import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.ads.AdFormat;
import com.fyber.ads.interstitials.InterstitialAd;
import com.fyber.ads.interstitials.InterstitialAdCloseReason;
import com.fyber.ads.interstitials.InterstitialAdListener;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.AdRequestCallback;
import com.fyber.requesters.InterstitialRequester;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.RewardedVideoRequester;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.heyzap.common.concurrency.FutureUtils;
import com.heyzap.common.concurrency.SettableFuture;
import com.heyzap.common.lifecycle.AdDisplay;
import com.heyzap.common.lifecycle.DisplayOptions;
import com.heyzap.common.lifecycle.DisplayResult;
import com.heyzap.common.lifecycle.FetchFailure;
import com.heyzap.common.lifecycle.FetchOptions;
import com.heyzap.internal.Constants;
import com.heyzap.internal.Logger;
import com.heyzap.internal.Utils;
import com.heyzap.mediation.MediationResult;
import com.heyzap.mediation.abstr.FetchBackedNetworkAdapter;
import com.heyzap.mediation.request.MediationRequest;
import com.heyzap.sdk.ads.FyberOfferWallWrapperActivity;
import com.heyzap.sdk.ads.FyberRewardedWrapperActivity;
import com.heyzap.sdk.ads.OfferWall;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class FyberAdapter extends FetchBackedNetworkAdapter {

    private String appId;
    private String securityToken;

    /**
     * Created in onInit. fetch dereferences it, so fetch must not run before onInit.
     */
    private FetchQueue fetchQueue;

    /**
     * Completed by onStart's six-second timer, not by any SDK callback. fetch and
     * requestVirtualCurrencyUpdate both wait on it. It is set to null because only its completion
     * matters.
     */
    SettableFuture<Void> initializationFuture = SettableFuture.create();

    /**
     * A one-shot token handed out by FetchQueue. Completing released lets the queue move on to the
     * next waiter. Several triggers may call release on the same lock, but the queue reacts only
     * through the single listener it added.
     */
    private static class FetchLock {
        public final SettableFuture<Boolean> released = SettableFuture.create();

        public void release() {
            released.set(true);
        }

        /**
         * Runs release on the scheduler after the delay, whether or not the fetch has finished. A
         * fetch whose SDK callback never arrives therefore cannot hold the queue forever.
         */
        public void releaseAfter(long duration, TimeUnit units, ScheduledExecutorService executorService) {
            executorService.schedule(new Runnable() {
                public void run() {
                    release();
                }
            }, duration, units);
        }

        /**
         * Releases once the fetch result future completes, whether that result is an ad or a
         * failure.
         */
        public void releaseWhen(SettableFuture<DisplayableFetchResult> future, ScheduledExecutorService executorService) {
            future.addListener(new Runnable() {
                public void run() {
                    release();
                }
            }, executorService);
        }
    }

    // Serializes fetches: each waiter gets the lock once the previous one is released.
    private static class FetchQueue {
        private final ExecutorService executor;

        /**
         * Holds the lock currently handed out, or null when no fetch holds the queue.
         * compareAndSet against the exact lock object means a release of an older lock cannot
         * clear a newer one.
         */
        private AtomicReference<FetchLock> currentLock = new AtomicReference<>();

        /**
         * First-in, first-out list of callers waiting for a lock, guarded by the instance monitor
         * through the synchronized methods.
         */
        private Queue<SettableFuture<FetchLock>> waiters = new LinkedList<>();


        private FetchQueue(ExecutorService executorService) {
            executor = executorService;
        }

        /**
         * Returns at once with a future that completes when this caller's turn comes. Enqueuing
         * before dispatch lets an idle queue hand the lock straight to this caller.
         */
        public synchronized SettableFuture<FetchLock> acquire() {
            SettableFuture<FetchLock> waiter = SettableFuture.create();
            waiters.add(waiter);

            dispatch();

            return waiter;
        }

        /**
         * Hands out a lock only if none is held. Example: fetch A acquires on an idle queue and
         * gets a lock immediately. Fetch B then acquires while A holds it, so its waiter is queued
         * and the compareAndSet fails. When A's lock is released, the listener clears currentLock
         * and calls dispatch again, which polls B and sets its future.
         */
        private synchronized void dispatch() {
            final FetchLock lock = new FetchLock();

            if(currentLock.compareAndSet(null, lock)) {
                SettableFuture<FetchLock> waiter = waiters.poll();

                // Nothing is waiting, so the claim is undone and the next acquire can dispatch.
                if(waiter == null) {
                    currentLock.compareAndSet(lock, null);
                } else {
                    waiter.set(lock);

                    // This listener runs on the executor when the lock is released. It clears this
                    // exact lock and dispatches the next waiter, if any.
                    lock.released.addListener(new Runnable() {
                        public void run() {
                            currentLock.compareAndSet(lock, null);
                            dispatch();
                        }
                    }, executor);
                }
            }
        }
    }

    @Override
    public Boolean isOnBoard() {
        // Reports the adapter as available only when the Fyber SDK class is on the classpath.
        return Utils.classExists("com.fyber.Fyber");
    }

    @Override
    public String getMarketingName() {
        return "Fyber Exchange";
    }

    @Override
    public String getMarketingVersion() {
        return Fyber.RELEASE_VERSION_STRING;
    }

    @Override
    public String getCanonicalName() {
        return "fyber_exchange";
    }

    @Override
    public List<String> getPermissions() {
        return Arrays.asList(
                "android.permission.ACCESS_NETWORK_STATE",
                "android.permission.INTERNET"
        );
    }

    @Override
    public List<String> getActivities() {
        return Arrays.asList(
                "com.heyzap.sdk.ads.HeyzapInterstitialActivity",
                "com.heyzap.sdk.ads.HeyzapVideoActivity"
        );
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Offer wall ad fetched as an intent. The constructor copies the SDK intent's extras into a
     * new intent aimed at FyberOfferWallWrapperActivity.
     */
    public class FyberOfferWallCachedAd implements CachedAd {
        private final Intent displayIntent;
        private final AdDisplay adDisplay = new AdDisplay();

        public FyberOfferWallCachedAd(Intent intent) {
            displayIntent = new Intent(getContextRef().getActivity(), FyberOfferWallWrapperActivity.class);
            displayIntent.putExtras(intent.getExtras());
        }

        @Override
        public AdDisplay show(MediationRequest request, MediationResult ad, DisplayOptions options) {
            Logger.debug("FyberOfferWallCachedAd - show");
            // The listener goes through a static setter on the wrapper activity, so it is
            // registered before the activity starts. It maps the shown, hidden and failed states
            // onto this ad's AdDisplay.
            FyberOfferWallWrapperActivity.setStatusListener(new FyberOfferWallWrapperActivity.StatusListener() {
                @Override
                public void onShow() {
                    adDisplay.displayEventStream.sendEvent(new DisplayResult());
                }

                @Override
                public void onHide() {
                    adDisplay.closeListener.set(true);
                }

                @Override
                public void onFailedToShow() {
                    adDisplay.displayEventStream.sendEvent(new DisplayResult("failed to show", Constants.FetchFailureReason.UNKNOWN));
                }
            });
            OfferWall.OfferWallOptions offerWallOptions = request.getOfferWallOptions();
            Logger.debug("FyberOfferWallCachedAd - show - offerWallOptions: " + offerWallOptions);
            // The close-on-redirect extra is added only when the request carries offer wall
            // options. Otherwise the intent is sent with just the copied extras.
            if (offerWallOptions != null) {
                displayIntent.putExtra("EXTRA_SHOULD_CLOSE_ON_REDIRECT_KEY", offerWallOptions.closeOnRedirect);
            }
            // Launched from the requesting activity, unlike the rewarded ad, which starts from the
            // context's activity.
            request.getRequestingActivity().startActivity(displayIntent);
            return adDisplay;
        }

        @Override
        public void setExpiryListener(ExpiryListener expiryListener) {
        }
    }

    /**
     * Rewarded video ad that acts as the wrapper activity's listener itself. onComplete and
     * onIncomplete set the incentive result to true or false.
     */
    public class FyberIncentivizedCachedAd implements CachedAd, FyberRewardedWrapperActivity.StatusListener {
        final AdDisplay adDisplay = new AdDisplay();
        final Intent displayIntent;

        public FyberIncentivizedCachedAd(Intent intent) {
            displayIntent = new Intent(getContextRef().getActivity(), FyberRewardedWrapperActivity.class);
            displayIntent.putExtras(intent.getExtras());
        }

        @Override
        public AdDisplay show(MediationRequest request, MediationResult ad, DisplayOptions options) {
            // Registered before startActivity so that callbacks from the new activity reach this
            // ad.
            FyberRewardedWrapperActivity.setStatusListener(this);
            getContextRef().getActivity().startActivity(displayIntent);
            return adDisplay;
        }

        @Override
        public void setExpiryListener(ExpiryListener expiryListener) {
        }

        @Override
        public void onShow() {
            adDisplay.displayEventStream.sendEvent(new DisplayResult());
        }

        @Override
        public void onHide() {
            adDisplay.closeListener.set(true);
        }

        @Override
        public void onFailedToShow() {
            adDisplay.displayEventStream.sendEvent(new DisplayResult("show failed", Constants.FetchFailureReason.INTERNAL));
        }

        @Override
        public void onComplete() {
            adDisplay.incentiveListener.set(true);
        }

        @Override
        public void onIncomplete() {
            adDisplay.incentiveListener.set(false);
        }
    }

    /**
     * Interstitial that wraps the SDK's InterstitialAd. shown records whether onAdShown has fired,
     * which decides how a later error is reported.
     */
    public class FyberInterstitialCachedAd implements InterstitialAdListener, CachedAd {
        public boolean shown = false;
        final AdDisplay adDisplay = new AdDisplay();
        final InterstitialAd fyberAd;

        public FyberInterstitialCachedAd(InterstitialAd fyberAd) {
            this.fyberAd = fyberAd;
        }

        @Override
        public AdDisplay show(MediationRequest request, MediationResult ad, DisplayOptions options) {
            // Attaches this object as the listener before start, so every display callback lands
            // on adDisplay.
            fyberAd.withListener(this).start(request.getRequestingActivity());
            return adDisplay;
        }

        @Override
        public void setExpiryListener(ExpiryListener expiryListener) {

        }

        @Override
        public void onAdError(InterstitialAd interstitialAd, String err) {
            // An error after the ad has appeared ends the display as a close. Before that, it is
            // reported as a failed display with the SDK's message.
            if (shown) {
                adDisplay.closeListener.set(true);
            } else {
                adDisplay.displayEventStream.sendEvent(new DisplayResult(err, Constants.FetchFailureReason.INTERNAL));
            }
        }

        @Override
        public void onAdClosed(InterstitialAd interstitialAd, InterstitialAdCloseReason interstitialAdCloseReason) {
            adDisplay.closeListener.set(true);
        }

        @Override
        public void onAdShown(InterstitialAd interstitialAd) {
            shown = true;
            adDisplay.displayEventStream.sendEvent(new DisplayResult());
        }

        @Override
        public void onAdClicked(InterstitialAd interstitialAd) {
            adDisplay.clickEventStream.sendEvent(true);
        }
    }

    /**
     * Completes a fetch future from interstitial request callbacks. An ad becomes a cached
     * interstitial, no fill becomes NO_FILL, and a request error becomes CONFIGURATION_ERROR with
     * the SDK's description.
     */
    private class InterstitialRequestListener implements AdRequestCallback, RequestCallback {
        private SettableFuture<DisplayableFetchResult> future;

        public InterstitialRequestListener(SettableFuture<DisplayableFetchResult> future) {
            this.future = future;
        }

        @Override
        public void onAdAvailable(InterstitialAd ad) {
            future.set(new DisplayableFetchResult(new FyberInterstitialCachedAd(ad)));
        }

        @Override
        public void onAdAvailable(Intent intent) {
            // Interstitials are answered with the ad itself, above.
        }

        @Override
        public void onAdNotAvailable(AdFormat ignored) {
            future.set(new DisplayableFetchResult(new FetchFailure(Constants.FetchFailureReason.NO_FILL, "no ad available")));
        }

        @Override
        public void onRequestError(RequestError requestError) {
            future.set(new DisplayableFetchResult(new FetchFailure(Constants.FetchFailureReason.CONFIGURATION_ERROR, requestError.getDescription())));
        }
    }

    /**
     * Starts an offer wall request from the context activity and returns its future at once. The
     * callback completes the future with a cached offer wall ad or a failure.
     */
    private SettableFuture<DisplayableFetchResult> fetchOfferWall() {
        Logger.debug("FyberAdapter - fetchOfferWall");
        SettableFuture<DisplayableFetchResult> future = SettableFuture.create();

        OfferWallRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                Logger.debug("FyberAdapter - onAdAvailable: " + intent);
                future.set(new DisplayableFetchResult(new FyberOfferWallCachedAd(intent)));
            }

            @Override
            public void onAdNotAvailable(AdFormat ignored) {
                //Reported whenever there is no ad available.
                Logger.debug("FyberAdapter - onAdNotAvailable - ");
                future.set(new DisplayableFetchResult(new FetchFailure(Constants.FetchFailureReason.NO_FILL, "no ad available")));
            }

            @Override
            public void onRequestError(RequestError requestError) {
                //This is called if an error occurred while requesting an Ad.
                Logger.debug("FyberAdapter - onRequestError - ");
                future.set(new DisplayableFetchResult(new FetchFailure(Constants.FetchFailureReason.CONFIGURATION_ERROR, requestError.getDescription())));
            }
        }).request(getContextRef().getActivity());

        return future;
    }

    /**
     * Follows the same pattern as fetchOfferWall but for rewarded video, and logs nothing.
     */
    private SettableFuture<DisplayableFetchResult> fetchRewarded() {
        SettableFuture<DisplayableFetchResult> future = SettableFuture.create();

        RewardedVideoRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                future.set(new DisplayableFetchResult(new FyberIncentivizedCachedAd(intent)));
            }

            @Override
            public void onAdNotAvailable(AdFormat ignored) {
                //Reported whenever there is no ad available.
                future.set(new DisplayableFetchResult(new FetchFailure(Constants.FetchFailureReason.NO_FILL, "no ad available")));
            }

            @Override
            public void onRequestError(RequestError requestError) {
                //This is called if an error occurred while requesting an Ad.

                future.set(new DisplayableFetchResult(new FetchFailure(Constants.FetchFailureReason.CONFIGURATION_ERROR, requestError.getDescription())));
            }
        }).request(getContextRef().getActivity());

        return future;
    }

    /**
     * Interstitial variant, where the shared InterstitialRequestListener completes the future.
     */
    private SettableFuture<DisplayableFetchResult> fetchInterstitial() {
        SettableFuture<DisplayableFetchResult> future = SettableFuture.create();

        InterstitialRequester.create(new InterstitialRequestListener(future)).request(getContextRef().getActivity());

        return future;
    }

    @Override
    public void onInit() {
        // onStart uses these values when it starts the SDK.
        appId = getConfiguration().getValue("app_id");
        securityToken = getConfiguration().getValue("security_token");

        onCallbackEvent("initialized");
         // Built on the adapter's executorService, which is where lock-release listeners run.
         fetchQueue = new FetchQueue(executorService);
    }

    @Override
    protected void onStart() {
        // Starts the SDK with the stored credentials and turns off its own user notifications for
        // completion and reward.
        Fyber.with(appId, getContextRef().getActivity())
                .withSecurityToken(securityToken)
                .start()
                .notifyUserOnCompletion(false)
                .notifyUserOnReward(false);

         // Initialization counts as done a fixed six seconds after start, whatever the SDK's
         // state. Fetches made earlier stay waiting until then.
         executorService.schedule(new Runnable() {
             public void run() {
                 initializationFuture.set(null);
             }
         }, 6, TimeUnit.SECONDS);
    }

    @Override
    protected SettableFuture<DisplayableFetchResult> fetch(final FetchOptions options) {
        Logger.debug("FyberAdapter - fetch - " + options.getCreativeType());
        final SettableFuture<DisplayableFetchResult> result = SettableFuture.create();

        // The queue slot is requested immediately, so queue order follows call order even while
        // initialization is pending.
        final SettableFuture<FetchLock> lockFuture = fetchQueue.acquire();

        // Runs on the UI thread executor once both initialization and this caller's lock have
        // completed.
        FutureUtils.allOf(Arrays.asList(initializationFuture, lockFuture), executorService).addListener(new Runnable() {
            public void run() {
                Logger.debug("FyberAdapter - fetch - initialized, mutex unlocked - " + options.getCreativeType());
                // If the lock future yields no lock, a fresh lock that belongs to no queue is used
                // instead, so releasing it dispatches nothing.
                FetchLock fetchLock = FutureUtils.getImmediatelyOrDefault(lockFuture, new FetchLock());
                // The lock is freed after 60 seconds or when the result completes, whichever comes
                // first. A later fetch therefore waits at most that long behind this one.
                fetchLock.releaseAfter(60, TimeUnit.SECONDS, executorService);
                fetchLock.releaseWhen(result, executorService);

                // STATIC maps to interstitial, INCENTIVIZED to rewarded video and OFFERWALL to the
                // offer wall. bind carries the network future's outcome into result, and
                // completing result releases the lock.
                switch (options.getCreativeType()) {
                    case STATIC:
                        FutureUtils.bind(fetchInterstitial(), result, executorService);
                        break;
                    case INCENTIVIZED:
                        FutureUtils.bind(fetchRewarded(), result, executorService);
                        break;
                    case OFFERWALL:
                        FutureUtils.bind(fetchOfferWall(), result, executorService);
                        break;
                    default:
                        // Any other creative type fails at once with CONFIGURATION_ERROR, which
                        // also completes result and so releases the lock.
                        result.set(new DisplayableFetchResult(new FetchFailure(Constants.FetchFailureReason.CONFIGURATION_ERROR, "not supported")));
                }
            }
        }, uiThreadExecutorService);

        return result;
    }

    @Override
    public EnumSet<Constants.AdUnit> getAllAdUnitCapabilities() {
        return EnumSet.of(Constants.AdUnit.INTERSTITIAL, Constants.AdUnit.INCENTIVIZED, Constants.AdUnit.OFFERWALL);
    }

    @Override
    public EnumSet<Constants.AdUnit> getConfiguredAdUnitCapabilities() {
        // All three units are treated as configured, without checking the configuration.
        return getAllAdUnitCapabilities();
    }

    @Override
    public EnumSet<Constants.AdUnit> getAdUnitsForCreativeType(Constants.CreativeType creativeType) {
        // Any creative type other than the three handled here maps to an empty set.
        switch (creativeType) {
            case STATIC:
                return EnumSet.of(Constants.AdUnit.INTERSTITIAL);
            case INCENTIVIZED:
                return EnumSet.of(Constants.AdUnit.INCENTIVIZED);
            case OFFERWALL:
                return EnumSet.of(Constants.AdUnit.OFFERWALL);
            default:
                return EnumSet.noneOf(Constants.AdUnit.class);
        }
    }

    /**
     * Adapts the SDK's currency callback to OfferWall's callback. Success passes on the currency
     * id and the coin delta, and an error passes on its description.
     */
    private static class VirtualCurrencyListener implements VirtualCurrencyCallback {
        private final OfferWall.VirtualCurrencyCallback callback;


        private VirtualCurrencyListener(OfferWall.VirtualCurrencyCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(VirtualCurrencyResponse response) {
            callback.onSuccess(response.getCurrencyId(), response.getDeltaOfCoins());
        }

        @Override
        public void onRequestError(RequestError requestError) {
            callback.onFailure(requestError.getDescription());
        }
    }

    /**
     * Defers the request until initialization completes. A null currencyId leaves the requester
     * without a currency id; otherwise the request is limited to that id.
     */
    public void requestVirtualCurrencyUpdate(final OfferWall.VirtualCurrencyCallback callback, final String currencyId) {
        initializationFuture.addListener(new Runnable() {
            public void run() {
                VirtualCurrencyRequester requester = VirtualCurrencyRequester.create(new VirtualCurrencyListener(callback));

                if (currencyId != null) {
                    requester = requester.forCurrencyId(currencyId);
                }

                requester.request(getContextRef().getActivity());
            }
        }, executorService);
    }
}
