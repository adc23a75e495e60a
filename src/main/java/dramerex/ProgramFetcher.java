/*
 * Fetches a program asynchronously. The source is read on the executor, and the result goes
 * through three chained steps. A ProgramException from the chain is handed to a FallbackFunction.
 * The whole future is registered with the tracker under a fetch event id before it is returned.
 */
package dramerex;

import android.content.Context;

import app.core.AppUtils;
import core.BaseFuture;
import core.ChainableFuture;
import core.FallbackFunction;
import core.FutureResult;
import core.IndexedCallable;
import core.ProgramAsyncStep;
import core.ProgramException;
import core.ProgramFactory;
import core.ProgramLoader;
import core.ProgramSource;
import core.ProgramStep;
import core.SameThreadExecutor;
import core.TrackedFuture;

import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class ProgramFetcher implements ProgramLoader {
   public final Context context;
   public final ProgramSource source;
   public final ProgramFactory programFactory;
   public final EventTracker tracker;
   public final ExecutorService executor;
   public final ProgramCache cache;
   public final FetchLogger logger;

   public ProgramFetcher(Context context, ProgramSource source, ProgramFactory programFactory, EventTracker tracker, ExecutorService executor, ProgramCache cache, FetchLogger logger) {
      this.context = context;
      this.source = source;
      this.programFactory = programFactory;
      this.tracker = tracker;
      this.executor = executor;
      this.cache = cache;
      this.logger = logger;
   }

   @Override
   public final FutureResult fetch() {
      EventId eventId = EventId.EVENT_ID_DG_FETCHER_FETCH_PROGRAM;
      ProgramSource source = this.source;
      // A null source throws here, before anything is submitted.
      Objects.requireNonNull(source);
      IndexedCallable fetchTask = new IndexedCallable(5, source);
      ExecutorService executor = this.executor;
      ChainableFuture loaded = ChainableFuture.from(AppUtils.submit(fetchTask, executor));
      ProgramStep firstStep = new ProgramStep(this, 0);
      SameThreadExecutor direct = SameThreadExecutor.INSTANCE;
      // ProgramStep 0 and the async step run on the direct executor, that is, on the thread that
      // completes the prior stage. ProgramStep 1 runs on the executor. catching covers a
      // ProgramException from any stage of the chain.
      BaseFuture future = AppUtils.transform(AppUtils.transformAsync(AppUtils.transform(loaded, firstStep, direct), new ProgramAsyncStep(0, this), direct), new ProgramStep(this, 1), executor).catching(ProgramException.class, new FallbackFunction(2), direct);
      // The same future that the tracker receives is returned to the caller, and it must be a
      // TrackedFuture for this cast to succeed.
      this.tracker.track(eventId, (TrackedFuture) future);
      return future;
   }
}
