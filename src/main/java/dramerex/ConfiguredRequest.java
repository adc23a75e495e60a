/*
 * Ad load path for a retry handler: loadAd fetches a fresh config source and builds an ad
 * component configured with this request's settings. It then delegates to the built AdLoadTask,
 * handing on the caller's continuation.
 */
package dramerex;

import app.core.ClockHolderImpl;
import app.core.ConfigSource;
import app.core.Continuation;
import app.core.ContinuationImpl;
import app.core.LoadRequest;
import app.core.RequestConfig;
import app.core.TaskHolder;
import app.core.ValueProvider;

public final class ConfiguredRequest extends RetryHandler {
    public final RequestConfig requestConfig;
    public final ValueProvider dataProvider;
    public final int slotIndex;

    public ConfiguredRequest(TaskHolder taskHolder, TaskHolder taskHolder2, RequestConfig requestConfig, TraceMetaSet traceMetaSet, CsrbConfig csrbConfig, AdRequestFactory adRequestFactory, String str, AdFormat2 adFormat2, InitConfigHolder initConfigHolder, boolean z, AdFormat adFormat, Provider2 provider2, int i, LoadRequest loadRequest, CacheStore cacheStore) {
        super(taskHolder, taskHolder2, traceMetaSet, csrbConfig, adRequestFactory, str, adFormat2, requestConfig, z, initConfigHolder, adFormat, loadRequest, cacheStore);
        this.requestConfig = requestConfig;
        this.dataProvider = provider2;
        this.slotIndex = i;
    }

    @Override
    public final Object loadAd(Continuation continuation) {
        // The provider is queried on every load, so each attempt sees the current config source.
        Object object = this.dataProvider.get();
        ConfigSource configSource = (ConfigSource) object;
        RequestConfig requestConfig = this.requestConfig;
        AdComponentBuilder builder = (AdComponentBuilder) createComponentBuilder(configSource, requestConfig);
        // Builder settings: the request config doubles as the timeout holder, slotIndex is stored
        // as retryCount, caching is turned off, and each load gets its own ClockHolderImpl.
        builder.timeoutHolder = requestConfig;
        builder.retryCount = this.slotIndex;
        builder.cacheEnabled = Boolean.FALSE;
        builder.clockHolder = new ClockHolderImpl();
        // Whatever load returns goes back to the caller unchanged.
        return ((AdLoadTask) builder.build().adLoadTaskProvider.get()).load((ContinuationImpl) continuation);
    }
}
