/*
 * Builds asynchronous chains that produce configuration, all running on the inline executor.
 * fetchConfig reads the stored value, turns any failure of that read into a fallback result, then
 * applies a step bound to the remote source and composes a step bound to this pipeline.
 * fetchWithRetry starts from the local source, applies and composes pipeline steps and maps the
 * result. It then attaches recovery for primary, secondary and retryable fetch failures in that
 * order, and registers the chain for tracking under a primary-update event id.
 */
package dramerex;

import app.core.AppUtils;
import app.core.ConfigStep;
import app.core.ConfigStore;
import app.core.FutureChain;
import app.core.FutureSource;
import app.core.InlineExecutor;
import app.core.LocalConfigSource;
import app.core.PipelineFunction;
import app.core.PipelineStep;
import app.core.PrimaryFetchException;
import app.core.RemoteConfigSource;
import app.core.RetryHandler;
import app.core.RetryableFetchException;
import app.core.SecondaryFetchException;
import app.core.TimeSource;
import app.core.TrackedFuture;

public final class ConfigFetchPipeline {
   public final RemoteConfigSource remoteSource;
   public final LocalConfigSource localSource;
   public final ConfigStore configStore;
   public final SessionHelper eventLogger;
   public final TimeSource clock;
   public final boolean enabled;
   public final long timeoutMs;
   public final long cacheExpiryMs;

   public ConfigFetchPipeline(RemoteConfigSource remoteSource, LocalConfigSource localSource, ConfigStore configStore, SessionHelper eventLogger, TimeSource clock, boolean enabled, long timeoutMs, long cacheExpiryMs) {
      this.remoteSource = remoteSource;
      this.localSource = localSource;
      this.configStore = configStore;
      this.eventLogger = eventLogger;
      this.clock = clock;
      this.enabled = enabled;
      this.timeoutMs = timeoutMs;
      this.cacheExpiryMs = cacheExpiryMs;
   }

   public final FutureSource fetchConfig() {
      FutureSource stored = FutureSource.wrap(this.configStore.read());
      Class<Throwable> errorType = Throwable.class;
      PipelineFunction fallback = new PipelineFunction(0);
      InlineExecutor executor = InlineExecutor.INSTANCE;
      // Any Throwable from the store read is recovered here, so the remote step still runs after a
      // failed read.
      FutureChain recovered = stored.recover(errorType, fallback, executor);
      RemoteConfigSource remoteSource = this.remoteSource;
      return AppUtils.thenCompose(AppUtils.thenApply(recovered, new PipelineStep(3, remoteSource), executor), new ConfigStep(this, 0), executor);
   }

   public final FutureChain fetchWithRetry(int attempt) {
      EventId eventId = EventId.EVENT_ID_PRIMARY_UPDATE_PROGRAM;
      FutureSource local = FutureSource.wrap(this.localSource.load());
      PipelineStep step = new PipelineStep(4, this);
      InlineExecutor executor = InlineExecutor.INSTANCE;
      // The recovery stages come after the final mapping step, so they also handle failures from
      // the local load and the composed step. The retryable case goes to a RetryHandler that
      // carries this pipeline and the current attempt number.
      FutureChain result = AppUtils.thenApply(AppUtils.thenCompose(AppUtils.thenApply(local, step, executor), new ConfigStep(this, 1), executor), new PipelineFunction(6), executor).recover(PrimaryFetchException.class, new PipelineFunction(7), executor)
            .recover(SecondaryFetchException.class, new PipelineFunction(8), executor).recover(RetryableFetchException.class, new RetryHandler(this, attempt), executor);
      // The chain tracked here includes every recovery stage, so tracking sees its final outcome
      // rather than the bare local load.
      this.eventLogger.track(eventId, (TrackedFuture) result);
      return result;
   }
}
