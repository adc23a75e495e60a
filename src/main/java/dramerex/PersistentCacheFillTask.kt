/*
 * Generates a persistent cache key for an ad request inside a tracing span, then reserves the slot
 * and key pair and fills the cache for it. Cleanup of the reserved pair runs after the fill
 * whether it completes or throws. Any Exception from key generation, reservation or fill is logged
 * and swallowed, so run never throws an Exception.
 */
package dramerex

import app.core.AbortSignal
import app.core.AdRequestHolder
import app.core.CleanupContext
import app.core.DefaultTraceContext
import app.core.PendingEntryCleanup
import app.core.RethrowSignal
import app.core.ValuePair
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class PersistentCacheFillTask(
    private val owner: CacheFillManager,
    private val request: AdSlotInfo,
    private val config: CacheFillOptions,
    private val adRequest: AdRequestHolder,
    private val adFormat: Int,
) {
    suspend fun run() {
        try {
            val tracer = owner.tracer
            val event: CuiName = CuiName.CUI_NAME_PERSISTENT_CACHE_KEY_GENERATE
            val options = TraceOptions(ResultAttributes(), ErrorAttributes(), TimingAttributes(), StatusAttributes())
            // A new span is started when no trace is active, otherwise a child span of the active one.
            val span = if (TraceRegistry.current().activeSpan == null) {
                TraceFactory.startSpan(tracer, event, DefaultTraceContext, options)
            } else {
                TraceRegistry.startChild(event, DefaultTraceContext, true)
            }
            // The use block ends the span after key generation, whether the key is returned or the
            // generator throws.
            val key: String = span.use {
                try {
                    owner.keyGenerator.generate(adRequest)
                } catch (t: Throwable) {
                    // Every failure is first recorded on the span. A RethrowSignal then propagates
                    // unreported. AbortSignal and CancellationException are wrapped without a
                    // failure report. Other failures are reported, after which a TracedException
                    // is rethrown as is and anything else is wrapped in WrappedException.
                    span.recordError(t)
                    if (t is RethrowSignal) {
                        throw t
                    }
                    if (t !is AbortSignal && t !is CancellationException) {
                        span.reportFailure(t)
                    }
                    if (t is AbortSignal) {
                        throw AbortedException(t)
                    }
                    if (t is CancellationException) {
                        throw CancelledOperationException(t)
                    }
                    if (t is TracedException) {
                        throw t
                    }
                    throw WrappedException(t)
                }
            }

            val entry = ValuePair(request, key)
            // When tryReserve returns false, nothing is filled and no cleanup runs.
            if (CacheFillManager.tryReserve(owner, entry, config)) {
                try {
                    CacheFillManager.fill(owner, adRequest, request, key, adFormat, config)
                } finally {
                    // Cleanup runs in CleanupContext even when the fill throws.
                    withContext(CleanupContext) { PendingEntryCleanup(owner, entry, 1).invoke() }
                }
            }
        } catch (e: Exception) {
            owner.logger.error("Persistent cache fill task failure", e)
        }
    }
}
