/*
 * Provider that builds one of five services on each get call, chosen by variant. Two hb1 holders
 * supply fixed values read from their a field, and three providers supply the rest. The providers
 * are asked again on every call, so get builds a new object each time. What each slot holds
 * depends on the variant, so the same holder can be a View, a Context or a configuration.
 */
package dramerex;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.core.AdLoadTracker;
import app.core.EventChannel;
import app.core.Provider2;
import app.core.Provider3;
import app.core.vz0;

public final class ServiceFactory11 implements Provider3 {
    public final int variant;
    public final hb1 activityHolder;
    public final hb1 viewHolder;
    public final Provider2 firstProvider;
    public final Provider2 secondProvider;
    public final Provider2 thirdProvider;

    /**
     * Fixes variant 4, so get builds a NetworkRequestFactory.
     */
    public ServiceFactory11(hb1 viewHolder, hb1 activityHolder, Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider) {
        this.variant = 4;
        this.viewHolder = viewHolder;
        this.activityHolder = activityHolder;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    /**
     * Takes any variant, and it is the only constructor that can select 1 or 3. Any value outside
     * 0 to 3 falls to the default branch.
     */
    public ServiceFactory11(hb1 viewHolder, Provider2 firstProvider, Provider2 secondProvider, Provider2 thirdProvider, hb1 activityHolder, int variant) {
        this.variant = variant;
        this.viewHolder = viewHolder;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.activityHolder = activityHolder;
    }

    /**
     * Fixes variant 0, the ActivityViewSession case. The overloads differ only in where their hb1
     * and Provider2 parameters sit, so the argument order picks the variant.
     */
    public ServiceFactory11(Provider2 firstProvider, Provider2 secondProvider, hb1 viewHolder, hb1 activityHolder, Provider2 thirdProvider) {
        this.variant = 0;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.viewHolder = viewHolder;
        this.activityHolder = activityHolder;
        this.thirdProvider = thirdProvider;
    }

    /**
     * Fixes variant 2, the AdLoadCoordinator case.
     */
    public ServiceFactory11(hb1 viewHolder, Provider2 firstProvider, Provider2 secondProvider, hb1 activityHolder, Provider2 thirdProvider) {
        this.variant = 2;
        this.viewHolder = viewHolder;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.activityHolder = activityHolder;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object get() {
        switch (variant) {
            // viewHolder must hold a View and activityHolder an Activity; otherwise the cast
            // throws ClassCastException.
            case 0: {
                EventChannel eventChannel = (EventChannel) this.firstProvider.get();
                DexFallbackLoader dexFallbackLoader = (DexFallbackLoader) this.secondProvider.get();
                View view = (View) this.viewHolder.a;
                Activity activity = (Activity) this.activityHolder.a;
                SessionHelper sessionHelper = (SessionHelper) this.thirdProvider.get();
                return new ActivityViewSession(eventChannel, dexFallbackLoader, view, activity, sessionHelper);
            }
            // Settings are read from the request context at the time of each call, not when the
            // factory was built.
            case 1: {
                Context context = (Context) this.viewHolder.a;
                SignalCollector3 signalCollector = (SignalCollector3) this.firstProvider.get();
                LatencyReporter latencyReporter = (LatencyReporter) this.secondProvider.get();
                SignalUploader signalUploader = (SignalUploader) this.thirdProvider.get();
                AdRequestContext requestContext = (AdRequestContext) this.activityHolder.a;
                return new SignalReporter(context, signalCollector, latencyReporter, signalUploader, requestContext.getSettings());
            }
            // Here the context comes from viewHolder, the request context from activityHolder, and
            // the dispatcher from the second provider.
            case 2: {
                Context context = (Context) this.viewHolder.a;
                SessionHelper sessionHelper = (SessionHelper) this.firstProvider.get();
                vz0 dispatcher = (vz0) this.secondProvider.get();
                AdRequestContext requestContext = (AdRequestContext) this.activityHolder.a;
                AdLoadTracker adLoadTracker = (AdLoadTracker) this.thirdProvider.get();
                return new AdLoadCoordinator(context, sessionHelper, dispatcher, requestContext, adLoadTracker);
            }
            // Here activityHolder holds a Class rather than an Activity.
            case 3: {
                Context context = (Context) this.viewHolder.a;
                ActivityHolder activityHolderValue = (ActivityHolder) this.firstProvider.get();
                CsrbConfig headerConfig = (CsrbConfig) this.secondProvider.get();
                contextProvider provider = (contextProvider) this.thirdProvider.get();
                Class activityClass = (Class) this.activityHolder.a;
                return new AdCache(context, activityHolderValue, headerConfig, provider, activityClass);
            }
            // In this branch viewHolder and activityHolder hold the two configurations.
            default: {
                AdConfiguration adConfiguration = (AdConfiguration) this.viewHolder.a;
                CommonConfiguration commonConfiguration = (CommonConfiguration) this.activityHolder.a;
                NetworkStateMonitor networkStateMonitor = (NetworkStateMonitor) this.firstProvider.get();
                NetworkRequestBuilder requestBuilder = (NetworkRequestBuilder) this.secondProvider.get();
                CsrbConfig headerConfig = (CsrbConfig) this.thirdProvider.get();
                return new NetworkRequestFactory(adConfiguration, commonConfiguration, networkStateMonitor, requestBuilder, headerConfig);
            }
        }
    }
}
