/*
 * Loads an interstitial ad through a mediation adapter. createAdBuilder takes a component builder
 * from the injected provider and attaches a new request state to it. loadAd uses the current
 * activity as context when one exists and the stored context otherwise, prepares a signal
 * interceptor from the clock, applies the adapter data signals to it, and then asks the adapter
 * for an interstitial. An adapter that is not a MediationInterstitialAdapter instead fails the
 * callback once with an error naming both types.
 */
package dramerex;

import android.content.Context;

import app.core.AdapterError;
import app.core.AdapterInstance;
import app.core.AdapterLoader;
import app.core.AdapterRequest;
import app.core.AdapterRequestState;
import app.core.ContextHolder;
import app.core.MediationRequestParams;
import app.core.MediationUtils;
import app.core.MmaSignalInterceptor;
import app.core.ModuleBuilderBase;
import app.core.Provider2;
import app.core.ResultContinuation;
import app.core.Texts;

import com.google.android.gms.ads.mediation.MediationInterstitialAdapter;

public final class InterstitialAdapterLoader implements AdapterLoader {
    public final MediationRequestParams adapterConfig;
    public final ClockProvider clock;
    public final Context context;
    public final ActivityHolder contextProvider;
    public final ThirdPartyEventHolder errorReporter;
    public final Provider2 callbackHolder;

    public InterstitialAdapterLoader(MediationRequestParams adapterConfig, ClockProvider clock, Context context,
                                     ActivityHolder contextProvider, ThirdPartyEventHolder errorReporter,
                                     ServiceFactory callbackHolder) {
        // getClass() calls act as null checks, so a null dependency fails at construction and not
        // later during a load.
        adapterConfig.getClass();
        clock.getClass();
        context.getClass();
        contextProvider.getClass();
        errorReporter.getClass();
        callbackHolder.getClass();
        this.adapterConfig = adapterConfig;
        this.clock = clock;
        this.context = context;
        this.contextProvider = contextProvider;
        this.errorReporter = errorReporter;
        this.callbackHolder = callbackHolder;
    }

    @Override
    public final ModuleBuilderBase createAdBuilder(ServerTransaction transaction, AdConfiguration config, AdapterRequest requestData) {
        // The cast makes a request of any other type fail with ClassCastException.
        MediationExtras mediationExtras = (MediationExtras) requestData;
        transaction.getClass();
        config.getClass();
        AdComponentBuilder4 result = (AdComponentBuilder4) this.callbackHolder.get();
        AdapterRequestState requestState = new AdapterRequestState();
        // The new request state is attached to whatever builder the provider returned, replacing
        // any state it held.
        result.getClass();
        result.requestState = requestState;
        return result;
    }

    @Override
    public final void loadAd(ServerTransaction serverAd, AdConfiguration adConfig, AdapterRequest adRequest, HsdpOpenCallback callback) {
        MediationExtras mediationExtras = (MediationExtras) adRequest;
        serverAd.getClass();
        adConfig.getClass();
        mediationExtras.getClass();
        Context activity = this.contextProvider.getActivity();
        // Falls back to the constructor's context when no activity is available.
        Context ctx = activity == null ? this.context : activity;
        MmaSignalInterceptor interceptor = this.clock.newInterceptor();
        ContextHolder adapterContextData = adConfig.adapterData;
        ctx.getClass();
        MediationRequestParams adapterConfig = this.adapterConfig;
        adapterConfig.getClass();
        interceptor.getClass();
        adapterContextData.getClass();
        this.errorReporter.getClass();

        AdapterInstance mediationAdapter = mediationExtras.adapter;
        // The type is checked before the cast below, so a mismatched adapter produces a failure
        // result rather than a ClassCastException.
        if (!(mediationAdapter instanceof MediationInterstitialAdapter)) {
            String adapterType = mediationAdapter.getClass().getCanonicalName();
            String expectedType = MediationInterstitialAdapter.class.getCanonicalName();
            String adapterTypeAgain = mediationAdapter.getClass().getCanonicalName();
            String expectedTypeAgain = MediationInterstitialAdapter.class.getCanonicalName();
            // The message names the adapter's class and the expected interface and asks whether
            // the one implements the other.
            String typeMismatchMsg = Texts.builderOf("Failed to cast ", adapterType, "", expectedType, ". Does ")
                    .append(adapterTypeAgain).append(" implement ").append(expectedTypeAgain).append("?").toString();
            // Resume only once; later callers see the flag already set.
            if (callback.resumed.getAndSet(true)) {
                return;
            }
            ResultContinuation continuation = callback.continuation;
            AdapterError error = new AdapterError(0, typeMismatchMsg, "com.google.android.libraries.ads.mobile.sdk");
            // The failure goes to the waiting continuation with code 0 and the SDK package name as
            // its domain, and no ad is requested.
            continuation.resumeWith(new ResultFailure(error));
            return;
        }

        // The interceptor is prepared with the context before the adapter data signals are applied
        // to it.
        interceptor.prepare(ctx);
        MediationUtils.applySignals(adapterContextData, interceptor);
        // Two separate AdRequestBuilder objects go to the adapter: a fresh one as the second
        // argument and this one as the fourth, while server parameters and extras come from the
        // adapter data and the config.
        AdRequestBuilder adRequestBuilder = new AdRequestBuilder();
        ((MediationInterstitialAdapter) mediationAdapter).requestInterstitialAd(ctx, new AdRequestBuilder(),
                MediationUtils.toServerParameters(adapterContextData), adRequestBuilder,
                MediationUtils.toMediationExtras(adapterConfig, mediationAdapter));
    }
}
