/*
 * Runs banner mediation through an adapter that must implement MediationBannerAdapter.
 * requestBannerAd takes the ad size from the signal request info and prefers the current activity
 * as context. It applies a package filter to the adapter data, then passes server parameters, size
 * and extras to the adapter. When the size is missing or the adapter has the wrong type, it
 * instead resumes the callback's continuation with a FailureResult carrying error code 0. Those
 * failure paths first set the callback's resumed flag and skip resuming if it was already set.
 */
package dramerex;

import android.content.Context;
import android.os.Bundle;

import app.core.AdComponentBase;
import app.core.AdRequestParams;
import app.core.AdSizeHolder;
import app.core.AdSizeSpec;
import app.core.AdapterConfig;
import app.core.AdapterHandle;
import app.core.BannerMediationHandler;
import app.core.ContextHolder;
import app.core.JsBridge;
import app.core.LateinitChecks;
import app.core.LoadError;
import app.core.MapBuilder;
import app.core.MediationDependency;
import app.core.MediationUtils;
import app.core.ModuleBuilderBase;
import app.core.PackageFilter;
import app.core.Provider2;
import app.core.ResumeHandle;
import app.core.SignalRequestInfo;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public final class BannerMediationLoader implements BannerMediationHandler {
    public final AdRequestParams adConfig;
    public final ActivityHolder adapterHolder;
    public final Provider2 bannerCache;
    public final Context context;
    public final ClockProvider clock;
    public final ThirdPartyEventHolder errorReporter;
    public final SignalRequestInfo signalSource;

    /**
     * Each getClass call rejects a null argument with NullPointerException. The
     * MediationDependency is only checked, not stored, and the ServiceFactory is kept as
     * bannerCache.
     */
    public BannerMediationLoader(AdRequestParams adRequestParams, SignalRequestInfo signalRequestInfo, ClockProvider clockProvider, Context context, ActivityHolder activityHolder, ThirdPartyEventHolder thirdPartyEventHolder, ServiceFactory serviceFactory, MediationDependency mediationDependency) {
        adRequestParams.getClass();
        signalRequestInfo.getClass();
        clockProvider.getClass();
        context.getClass();
        activityHolder.getClass();
        thirdPartyEventHolder.getClass();
        serviceFactory.getClass();
        mediationDependency.getClass();
        this.adConfig = adRequestParams;
        this.signalSource = signalRequestInfo;
        this.clock = clockProvider;
        this.context = context;
        this.adapterHolder = activityHolder;
        this.errorReporter = thirdPartyEventHolder;
        this.bannerCache = serviceFactory;
    }

    @Override
    public final ModuleBuilderBase loadBannerAd(ServerTransaction transaction, AdConfiguration configuration, AdapterConfig adapterConfig) {
        MediationExtras extras = (MediationExtras) adapterConfig;
        transaction.getClass();
        configuration.getClass();
        BannerComponentBuilder componentBuilder = (BannerComponentBuilder) this.bannerCache.get();
        LateinitChecks.throwUninitialized("view");
        throw null;
    }

    /**
     * Reports failures by completing callback.continuation directly. On the success path nothing
     * is resumed here; the adapter receives fresh AdRequestBuilder objects as its listener and
     * request.
     */
    @Override
    public final void requestBannerAd(ServerTransaction transaction, AdConfiguration configuration, AdapterConfig adapterConfig, HsdpOpenCallback callback) {
        MediationExtras extras = (MediationExtras) adapterConfig;
        transaction.getClass();
        configuration.getClass();
        extras.getClass();
        ResumeHandle continuation = callback.continuation;
        AtomicBoolean resumed = callback.resumed;
        // getAdSize can return null, for example when a server-to-server response triggers
        // mediation without a size in the signal request.
        AdSizeHolder adSize = this.signalSource.getAdSize();
        String str = "No AdSize available for banner mediation. This may happen when a server-to-server ad response triggers mediation but no AdSize was provided in the signal request.";
        if (adSize == null) {
            // getAndSet(true) returns the previous value, so a continuation that was already
            // resumed is left alone rather than resumed twice.
            if (resumed.getAndSet(true)) {
                return;
            }
            continuation.resumeWith(new FailureResult(new LoadError(0, str, "com.google.android.libraries.ads.mobile.sdk")));
            return;
        }
        // currentActivity may return null, in which case the Context given to the constructor is
        // used instead.
        Context activity = this.adapterHolder.currentActivity();
        Context context = activity == null ? this.context : activity;
        PackageFilter packageFilter = this.clock.createFilter();
        ContextHolder adapterData = configuration.adapterData;
        context.getClass();
        this.adConfig.getClass();
        packageFilter.getClass();
        adapterData.getClass();
        this.errorReporter.getClass();
        AdapterHandle adapter = extras.adapter;
        // Only MediationBannerAdapter implementations can be driven; any other adapter falls
        // through to the cast-failure message below.
        if (adapter instanceof MediationBannerAdapter) {
            packageFilter.isAllowed(context);
            // The filter is applied to adapterData before serverParameters reads from it, so the
            // order of these two calls matters.
            MediationUtils.applyFilter(adapterData, packageFilter);
            AdRequestBuilder adRequest = new AdRequestBuilder();
            MediationBannerAdapter bannerAdapter = (MediationBannerAdapter) adapter;
            AdRequestBuilder listener = new AdRequestBuilder();
            Bundle serverParameters = MediationUtils.serverParameters(adapterData);
            String sizeName = adSize.sizeName;
            // sizeName must be non-null. The AdSizeSpec carries over the width, height, name and
            // the autoHeight and fullWidth flags of the selected size.
            sizeName.getClass();
            bannerAdapter.requestBannerAd(context, listener, serverParameters, new AdSizeSpec(adSize.width, adSize.height, sizeName, adSize.autoHeight, adSize.fullWidth), adRequest, MediationUtils.mediationExtras(this.adConfig, adapter));
            return;
        }
        String canonicalName = adapter.getClass().getCanonicalName();
        String canonicalName2 = MediationBannerAdapter.class.getCanonicalName();
        String canonicalName3 = adapter.getClass().getCanonicalName();
        String canonicalName4 = MediationBannerAdapter.class.getCanonicalName();
        // Builds a message of the form "Failed to cast A to B. Does A implement B?", where A is
        // the adapter's class and B is MediationBannerAdapter.
        StringBuilder message = MapBuilder.startBuilder("Failed to cast ", canonicalName, " to ", canonicalName2, ". Does ");
        message.append(canonicalName3);
        message.append(" implement ");
        message.append(canonicalName4);
        message.append("?");
        String string = message.toString();
        // This is the same once-only guard as on the missing-size path.
        if (resumed.getAndSet(true)) {
            return;
        }
        continuation.resumeWith(new FailureResult(new LoadError(0, string, "com.google.android.libraries.ads.mobile.sdk")));
    }

    /**
     * Only fetches the JsBridge from the component's bridgeProvider; a null bridge throws
     * NullPointerException.
     */
    @Override
    public final void bindWebView(AdComponentBase component) {
        ((JsBridge) ((AdComponent) component).bridgeProvider.get()).getClass();
    }
}
