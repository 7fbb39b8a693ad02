// Stand-in for the Heyzap mediation SDK's adapter base: the host sets its executors and calls setHost.
package com.heyzap.mediation.abstr;

import android.app.Activity;

import com.heyzap.common.lifecycle.AdDisplay;
import com.heyzap.common.lifecycle.DisplayOptions;
import com.heyzap.common.lifecycle.FetchFailure;
import com.heyzap.common.lifecycle.FetchOptions;
import com.heyzap.common.concurrency.SettableFuture;
import com.heyzap.internal.Constants;
import com.heyzap.mediation.MediationResult;
import com.heyzap.mediation.request.MediationRequest;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public abstract class FetchBackedNetworkAdapter {
    public ScheduledExecutorService executorService;
    public Executor uiThreadExecutorService;
    public final List<String> callbackEvents = new ArrayList<>();
    private Activity activity;
    private Map<String, String> configuration;

    public void setHost(Activity activity, Map<String, String> configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    public ContextReference getContextRef() {
        return () -> activity;
    }

    public Configuration getConfiguration() {
        return configuration::get;
    }

    protected void onCallbackEvent(String event) {
        callbackEvents.add(event);
    }

    public abstract Boolean isOnBoard();
    public abstract String getMarketingName();
    public abstract String getMarketingVersion();
    public abstract String getCanonicalName();
    public abstract List<String> getPermissions();
    public abstract List<String> getActivities();
    public abstract boolean onBackPressed();
    public abstract void onInit();
    protected abstract void onStart();
    protected abstract SettableFuture<DisplayableFetchResult> fetch(FetchOptions options);
    public abstract EnumSet<Constants.AdUnit> getAllAdUnitCapabilities();
    public abstract EnumSet<Constants.AdUnit> getConfiguredAdUnitCapabilities();
    public abstract EnumSet<Constants.AdUnit> getAdUnitsForCreativeType(Constants.CreativeType creativeType);

    public interface ContextReference {
        Activity getActivity();
    }

    public interface Configuration {
        String getValue(String key);
    }

    public interface ExpiryListener {
    }

    public interface CachedAd {
        AdDisplay show(MediationRequest request, MediationResult ad, DisplayOptions options);
        void setExpiryListener(ExpiryListener expiryListener);
    }

    public static class DisplayableFetchResult {
        public final CachedAd cachedAd;
        public final FetchFailure fetchFailure;

        public DisplayableFetchResult(CachedAd cachedAd) {
            this.cachedAd = cachedAd;
            this.fetchFailure = null;
        }

        public DisplayableFetchResult(FetchFailure fetchFailure) {
            this.cachedAd = null;
            this.fetchFailure = fetchFailure;
        }
    }
}
