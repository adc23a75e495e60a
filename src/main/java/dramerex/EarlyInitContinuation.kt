/*
 * Drives early SDK initialization. loadConfig evicts the target entry from the persistent cache,
 * and runInitializer runs the initializer's flag loading inside a content-provider init trace. The
 * trace is closed in the finally block, with whatever escaped passed as the cause. Errors thrown
 * by flag loading are logged there and not rethrown.
 */
package dramerex

import app.core.AbortedException
import app.core.Decoder
import app.core.PropagatedException
import app.core.TraceAttributes
import app.core.ValueHolder
import kotlin.coroutines.cancellation.CancellationException

internal class EarlyInitContinuation(
  private val force: Boolean,
  private val config:
    ValueHolder<
      Any?
    >,
  private val request:
    PersistentAdCache,
  private val target: PersistentCacheToken,
) {
  suspend fun loadConfig() {
    // An empty config holder leads to eviction just as a forced run does.
    if (this.force || this.config.value == null) {
      PersistentAdCache.evictEntry(this.request, this.target)
    }
  }

  suspend fun runInitializer(initializer: AdsInitializer) {
    val adTraceFactory = initializer.tracer
    val traceMeta =
      TraceMetaSet(
        PublisherRequestTraceMeta(),
        InternalRequestTraceMeta(),
        RenderTraceMeta(),
        AdSessionSettings(),
      )
    val traceState = TraceManager.getThreadState()
    // With no active trace on this thread, a new trace is started with fresh metadata; otherwise
    // TraceManager starts it, and traceMeta goes unused.
    val initTrace =
      if (traceState.activeTrace == null) {
        EventLoggerFactory.startTrace(
          adTraceFactory,
          CuiName.CUI_NAME_SDKINIT_INIT_CONTENT_PROVIDER,
          TraceAttributes.EMPTY,
          traceMeta,
        )
      } else {
        TraceManager.startTrace(
          CuiName.CUI_NAME_SDKINIT_INIT_CONTENT_PROVIDER,
          TraceAttributes.EMPTY,
          true,
        )
      }

    // The trace is closed with whatever escapes, like `use`.
    var closeCause: Throwable? = null
    try {
      try {
        try {
          val trace = TraceManager.getCurrentTrace()
          // Marks the init mode: 3 for a forced run, 2 otherwise.
          trace
            .metadata()
            .initMode =
            if (this.force) {
              3
            } else {
              2
            }
          initializer.loadFlags()
        } catch (throwable: Throwable) {
          Logger3.error("Early initialization failed", throwable)
        }
      } catch (throwable: Throwable) {
        // Each throwable reaching here is recorded. Only those that are not propagated, aborted or
        // cancellation exceptions are also reported as failures, and propagated ones are rethrown
        // unwrapped.
        initTrace.recordError(throwable)
        when (throwable) {
          is PropagatedException -> throw throwable
          is AbortedException,
          is CancellationException -> {}
          else -> {
            initTrace.reportFailure(throwable)
          }
        }
        // Aborts and cancellations get their own wrappers, FatalException is rethrown as is, and
        // anything else is wrapped.
        when (throwable) {
          is AbortedException -> throw CancellationWrapper2(throwable)
          is CancellationException -> throw CancellationWrapper(throwable)
          is FatalException -> throw throwable
          else -> throw WrappedThrowableException(throwable)
        }
      }
    } catch (throwable: Throwable) {
      closeCause = throwable
      throw throwable
    } finally {
      Decoder.closeFinally(initTrace, closeCause)
    }
  }
}
