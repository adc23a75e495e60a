/*
 * Builds one of three ad adapter objects from the same six inputs, chosen by caseId: AdapterLoader
 * for 0, InterstitialAdapterLoader for 1, and RtbSignalAdapter for any other value. Two inputs are
 * read straight from field a of hb1 holders. Three come from lm2 providers on each call. The
 * ServiceFactory is passed through unchanged.
 */
package dramerex;

import android.content.Context;

import app.core.AdRequestParams;

import app.core.lm2;
import app.core.y13;

public final class ContextBoundProvider implements y13 {
    public final int caseId;
    /**
     * Despite its name, its held value is cast to AdRequestParams and passed first.
     */
    public final hb1 contextHolder;
    public final lm2 ioProvider;
    /**
     * Holds the Context passed as each adapter's third argument.
     */
    public final hb1 holder;
    /**
     * Yields the AdCallback passed fourth, not a clock.
     */
    public final lm2 clockProvider;
    /**
     * Yields the AdapterLogger passed fifth.
     */
    public final lm2 logProvider;
    public final ServiceFactory settings;

    public ContextBoundProvider(hb1 instanceFactory, lm2 provider2, hb1 instanceFactory2, lm2 provider23, lm2 provider24, ServiceFactory serviceFactory, int i) {
        this.caseId = i;
        this.contextHolder = instanceFactory;
        this.ioProvider = provider2;
        this.holder = instanceFactory2;
        this.clockProvider = provider23;
        this.logProvider = provider24;
        this.settings = serviceFactory;
    }

    @Override
    public final Object get() {
        // The branches pass the same values in the same order and differ only in the class they
        // build.
        switch (this.caseId) {
            case 0:
                AdRequestParams adRequestParams = (AdRequestParams) this.contextHolder.a;
                AdapterEnvironment adapterEnvironment = (AdapterEnvironment) this.ioProvider.get();
                Context context = (Context) this.holder.a;
                AdCallback adCallback = (AdCallback) this.clockProvider.get();
                AdapterLogger adapterLogger = (AdapterLogger) this.logProvider.get();
                return new AdapterLoader(adRequestParams, adapterEnvironment, context, adCallback, adapterLogger, this.settings);
            case 1:
                AdRequestParams adRequestParams2 = (AdRequestParams) this.contextHolder.a;
                AdapterEnvironment adapterEnvironment2 = (AdapterEnvironment) this.ioProvider.get();
                Context context2 = (Context) this.holder.a;
                AdCallback adCallback2 = (AdCallback) this.clockProvider.get();
                AdapterLogger adapterLogger2 = (AdapterLogger) this.logProvider.get();
                return new InterstitialAdapterLoader(adRequestParams2, adapterEnvironment2, context2, adCallback2, adapterLogger2, this.settings);
            default:
                AdRequestParams adRequestParams3 = (AdRequestParams) this.contextHolder.a;
                AdapterEnvironment adapterEnvironment3 = (AdapterEnvironment) this.ioProvider.get();
                Context context3 = (Context) this.holder.a;
                AdCallback adCallback3 = (AdCallback) this.clockProvider.get();
                AdapterLogger adapterLogger3 = (AdapterLogger) this.logProvider.get();
                return new RtbSignalAdapter(adRequestParams3, adapterEnvironment3, context3, adCallback3, adapterLogger3, this.settings);
        }
    }
}
