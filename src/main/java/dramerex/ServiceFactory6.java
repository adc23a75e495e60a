/*
 * Provider that builds a new ad loader on every get call, choosing the class by kind: 0 yields
 * AppOpenAdLoader, any other value AlternateAdLoader. Both branches collect the same six
 * dependencies in the same order; request params and context are read from field a of
 * ownerProvider and contextProvider, the clock, activity holder and event holder come from get
 * calls, and the ServiceFactory is passed unchanged.
 */
package dramerex;

import android.content.Context;

import app.core.AdRequestParams;

import app.core.lm2;
import app.core.y13;

public final class ServiceFactory6 implements y13 {
    public final lm2 activityHolderProvider;
    public final lm2 sessionProvider;
    public final hb1 ownerProvider;
    public final lm2 eventHolderProvider;
    public final hb1 contextProvider;
    public final ServiceFactory environmentProvider;
    public final int kind;

    /**
     * Arguments are stored under names that differ from their order: the second goes to
     * sessionProvider, which supplies the ClockProvider, and the third to contextProvider.
     */
    public ServiceFactory6(hb1 instanceFactory, lm2 provider, hb1 instanceFactory2, lm2 provider2, lm2 provider3, ServiceFactory serviceFactory, int n) {
        this.kind = n;
        this.ownerProvider = instanceFactory;
        this.sessionProvider = provider;
        this.contextProvider = instanceFactory2;
        this.activityHolderProvider = provider2;
        this.eventHolderProvider = provider3;
        this.environmentProvider = serviceFactory;
    }

    @Override
    public final Object get() {
        // case 0 is an empty label that leaves the switch and reaches the AppOpenAdLoader code
        // below.
        switch (this.kind) {
            default: {
                AdRequestParams requestParams = (AdRequestParams)this.ownerProvider.a;
                ClockProvider clockProvider = (ClockProvider)this.sessionProvider.get();
                Context context = (Context)this.contextProvider.a;
                ActivityHolder activityHolder = (ActivityHolder)this.activityHolderProvider.get();
                ThirdPartyEventHolder thirdPartyEventHolder = (ThirdPartyEventHolder)this.eventHolderProvider.get();
                ServiceFactory serviceFactory = this.environmentProvider;
                return new AlternateAdLoader(requestParams, clockProvider, context, activityHolder, thirdPartyEventHolder, serviceFactory);
            }
            case 0: 
        }
        AdRequestParams requestParams2 = (AdRequestParams)this.ownerProvider.a;
        ClockProvider clockProvider2 = (ClockProvider)this.sessionProvider.get();
        Context context2 = (Context)this.contextProvider.a;
        ActivityHolder activityHolder2 = (ActivityHolder)this.activityHolderProvider.get();
        ThirdPartyEventHolder thirdPartyEventHolder2 = (ThirdPartyEventHolder)this.eventHolderProvider.get();
        ServiceFactory serviceFactory2 = this.environmentProvider;
        return new AppOpenAdLoader(requestParams2, clockProvider2, context2, activityHolder2, thirdPartyEventHolder2, serviceFactory2);
    }
}
