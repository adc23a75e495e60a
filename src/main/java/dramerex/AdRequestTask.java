/*
 * Runs an ad load on top of RetryHandler. The constructor passes most arguments to the superclass
 * and keeps the request holder and a provider. execute uses both of them to build a component and
 * start that component's ad load.
 */
package dramerex;

import app.core.AdRequestHolder;
import app.core.ComponentFactory;
import app.core.TaskOptions;
import app.core.hv;
import app.core.lm2;
import app.core.pu;
import app.core.ru;

public final class AdRequestTask extends RetryHandler {
    public final AdRequestHolder config;
    public final lm2 provider;

    public AdRequestTask(AdRequestHolder adRequestHolder, CacheStore cacheStore, AdFormat2 adFormat2, CsrbConfig csrbConfig, InitConfigHolder initConfigHolder, AdFormat adFormat, AdRequestFactory adRequestFactory, TraceMetaSet traceMetaSet, String name, ServiceFactory serviceFactory, hv scope, hv scope2, TaskOptions taskOptions, boolean flag) {
        super(scope, scope2, traceMetaSet, csrbConfig, adRequestFactory, name, adFormat2, adRequestHolder, flag, initConfigHolder, adFormat, taskOptions, cacheStore);
        // Each getClass call throws NullPointerException on a null argument; they run after super,
        // so the superclass constructor has already received the values.
        scope.getClass();
        scope2.getClass();
        traceMetaSet.getClass();
        csrbConfig.getClass();
        adRequestFactory.getClass();
        name.getClass();
        adFormat2.getClass();
        initConfigHolder.getClass();
        adFormat.getClass();
        adRequestHolder.getClass();
        serviceFactory.getClass();
        taskOptions.getClass();
        cacheStore.getClass();
        this.config = adRequestHolder;
        this.provider = serviceFactory;
    }

    @Override
    public final Object execute(pu continuation) {
        // The factory is fetched from the provider on each execute call and null-checked before
        // the cast below.
        Object factory = this.provider.get();
        factory.getClass();
        // createComponent is inherited; the built component's provider yields the AdLoadTask, and
        // loadAd's return value is passed back unchanged. The continuation must be an ru, or the
        // cast throws ClassCastException.
        return ((AdLoadTask) ((ComponentBuilder2) createComponent((ComponentFactory) factory, this.config)).build().adLoadTaskProvider.get()).loadAd((ru) continuation);
    }
}
