/*
 * Runs one ad request attempt for RetryHandler. It passes most constructor arguments to the
 * superclass and keeps only the request holder and a service factory. Each performRequest call
 * gets an AdRequestParent from that factory and builds a new component around it and the held
 * request. It then takes an AdLoadTask from the component's persistentCacheProvider and lets that
 * task's loadAd carry out the suspended load.
 */
package dramerex;

import core.AdRequestConfig;
import app.core.AdRequestHolder;
import core.AdRequestParent;
import core.CachedProvider;
import app.core.Continuation;
import app.core.ContinuationImpl;
import app.core.TaskHolder;

public final class AdRequestRetryHandler extends RetryHandler {
    public final AdRequestHolder adRequestHolder;
    public final CachedProvider serviceFactory;

    public AdRequestRetryHandler(
            AdRequestHolder adRequestHolder,
            CacheStore cacheStore,
            AdFormatDetails adFormatDetails,
            CsrbConfig csrbConfig,
            InitConfigHolder initConfigHolder,
            AdFormat adFormat,
            AdRequestFactory adRequestFactory,
            TraceMetaSet traceMetaSet,
            String str,
            ServiceFactory serviceFactory,
            TaskHolder taskHolder,
            TaskHolder taskHolder2,
            AdRequestConfig adRequestConfig,
            boolean z) {
        // The superclass gets its arguments before the null checks below run, so a null reaches
        // RetryHandler first; serviceFactory is not passed up and is used only by performRequest.
        super(
                taskHolder,
                taskHolder2,
                traceMetaSet,
                csrbConfig,
                adRequestFactory,
                str,
                adFormatDetails,
                adRequestHolder,
                z,
                initConfigHolder,
                adFormat,
                adRequestConfig,
                cacheStore);
        // Each getClass() call throws NullPointerException for a null argument, so a bad handler
        // fails at construction; the boolean z needs no check.
        taskHolder.getClass();
        taskHolder2.getClass();
        adRequestHolder.getClass();
        traceMetaSet.getClass();
        csrbConfig.getClass();
        adRequestFactory.getClass();
        str.getClass();
        adFormatDetails.getClass();
        initConfigHolder.getClass();
        adFormat.getClass();
        serviceFactory.getClass();
        adRequestConfig.getClass();
        cacheStore.getClass();
        this.adRequestHolder = adRequestHolder;
        this.serviceFactory = serviceFactory;
    }

    @Override
    public final Object performRequest(Continuation continuation) {
        // A parent is fetched on every attempt and null-checked before the component is built, so
        // a missing parent fails before any loading starts.
        AdRequestParent adRequestParent = (AdRequestParent) this.serviceFactory.get();
        adRequestParent.getClass();
        return ((AdLoadTask)
                        ((AdRequestComponentBuilder) createComponentBuilder(adRequestParent, adRequestHolder))
                                .build()
                                .persistentCacheProvider.get())
                .loadAd((ContinuationImpl) continuation);
    }
}
