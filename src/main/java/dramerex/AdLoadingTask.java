/*
 * Loads a response asynchronously from a CollectorProvider, maps it, optionally recovers from a
 * failed load, and hands the outcome to a callback and then to a listener. The load runs on the
 * provider's executor. Every mapping step runs inline on whichever thread completes the previous
 * step, and only the final listener is posted to this task's executor.
 */
package dramerex;

import app.core.AppUtils;
import core.CallbackRunnable;
import core.FallbackMapper;
import core.FluentResult;
import core.FutureBase;
import core.InlineExecutor;
import core.LoadCallable;
import core.LoadCallback;
import core.PendingResult;
import core.ResponseLoader;
import app.core.ResultMapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public final class AdLoadingTask implements ResponseLoader {
    public final CollectorProvider repository;
    public final ProtoEventLogger scheduler;
    public final AtomicReference pendingFuture = new AtomicReference();
    public final SdkConfig config;
    public final ExecutorService executor;
    public final SessionHelper logger;

    public AdLoadingTask(SdkConfig config, CollectorProvider collectorProvider, ProtoEventLogger protoEventLogger, ExecutorService executorService, SessionHelper sessionHelper) {
        this.config = config;
        this.repository = collectorProvider;
        this.scheduler = protoEventLogger;
        this.executor = executorService;
        this.logger = sessionHelper;
    }

    @Override
    public final PendingResult load() {
        // Mode and fallback flag are read once into locals, so the whole chain built by this call
        // uses the same values.
        SdkConfig sdkConfig = this.config;
        int mode = sdkConfig.getLoadMode();
        boolean fallbackEnabled = sdkConfig.isFallbackEnabled();
        CollectorProvider collectorProvider = this.repository;
        // Throws NullPointerException before anything is submitted when no provider was given.
        collectorProvider.getClass();
        FluentResult loaded = FluentResult.from(AppUtils.submitAsync(new LoadCallable(collectorProvider, mode), collectorProvider.executor));
        ResultMapper resultMapper = new ResultMapper();
        InlineExecutor inlineExecutor = InlineExecutor.INSTANCE;
        FutureBase mapped = AppUtils.transform(loaded, resultMapper, inlineExecutor);
        // When enabled and the modes differ, a failed load is recovered and mapped by the provider.
        PendingResult result = AppUtils.transformAsync(FluentResult.from(fallbackEnabled && mode != collectorProvider.activeMode
                        ? AppUtils.transform(FluentResult.from(mapped).catching(Throwable.class, new FallbackMapper(0), inlineExecutor), new FallbackCollectorMapper(collectorProvider), inlineExecutor)
                        : mapped),
                new LoadCallback(1, this), inlineExecutor);
        // The listener gets both the final result and a holder pointing back at this task, and
        // runs on the executor given at construction.
        DispatchHolder dispatchHolder = new DispatchHolder(9, this);
        result.addListener(new CallbackRunnable(0, result, dispatchHolder), this.executor);
        return result;
    }
}
