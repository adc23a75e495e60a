/*
 * Runs two suspend operations inside trace spans: refreshing a receiver's cached signal and
 * dispatching a gmsg parsed from a URI. Each opens a root span when no span is active, or else a
 * child span, then does its work inside span.use. Any throwable that escapes the work goes to
 * fail, which marks the span failed and always rethrows it, wrapped or as is. refresh writes the
 * cache entry and clears refreshJob while holding the receiver's mutex, and it calls
 * onCacheUpdated while the lock is still held.
 */
package dramerex

import android.net.Uri
import android.os.SystemClock
import app.core.AdSizeSignalProvider
import app.core.DefaultTraceOptions
import app.core.GmsgDispatcher
import app.core.OperationTimeoutException
import app.core.RethrownException
import app.core.SdkResult
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.milliseconds

class RefreshCoroutine {

    /**
     * Returns the fetch result itself. A success is cached with an expiry time, and a non-success
     * result sets cachedSignal to null.
     */
    suspend fun refresh(receiver : CachingSignalSource): SdkResult<AdSizeSignalProvider> {
        val eventType = AdLoadEventType.CUI_NAME_SIGNAL_CACHE_REFRESH
        val requestInfo = AdRequestInfo(PublisherRequestTraceMeta(), InternalRequestTraceMeta(), RenderTraceMeta(), AdSessionSettings())
        // Start a root span when no trace is active, otherwise a child of the active one.
        val span: TraceSpan = if (AdLoadSession.state().activeSpan == null) {
            EventLoggerFactory.startRootSpan(receiver.eventLoggerFactory, eventType, DefaultTraceOptions, requestInfo)
        } else {
            AdLoadSession.startChildSpan(eventType, DefaultTraceOptions, true)
        }
        return span.use {
            try {
                // Labels the current span with the receiver's signal type before the fetch starts.
                AdLoadSession.currentSpan().attributes().signalMeta = SignalMeta(receiver.signalType(), 6)
                // Exceptions from the fetch or the locked block become an ExceptionResult here, so
                // they are returned rather than thrown. The imported CancellationException is an
                // Exception, so cancellation is caught here too. Only non-Exception throwables
                // reach the outer catch.
                val result: SdkResult<AdSizeSignalProvider> = try {
                    val call = receiver.fetchSignal()
                    receiver.mutex.withLock {
                        receiver.cachedSignal = if (call is AdSuccessResult<*>) {
                            val context = receiver.context
                            val asd2 = call.value as AdSizeSignalProvider
                            // Expiry is measured on the monotonic elapsed clock, so wall-clock
                            // changes do not affect it: an elapsedRealtime of 10000 ms plus a 30 s
                            // cacheDuration gives 40000 ms.
                            val result2 = SystemClock.elapsedRealtime().milliseconds + receiver.config().cacheDuration
                            CachedSignal(asd2, context, result2)
                        } else {
                            null
                        }
                        // refreshJob is cleared under the same lock as the cache write, so both
                        // change together.
                        receiver.refreshJob = null
                        receiver.onCacheUpdated()
                    }
                    call
                } catch (e: Exception) {
                    receiver.mutex.withLock {
                        // The exception path also clears refreshJob, but it leaves cachedSignal
                        // unchanged.
                        receiver.refreshJob = null
                    }
                    val current = AdLoadSession.currentSpan()
                    current.attributes().isSuccessful = false
                    current.logException(e)
                    ExceptionResult(e)
                }
                // Only error results are reported; a success passes through without a report.
                if (result is ErrorResult) {
                    ResultReporter.report(result, false)
                }
                result
            } catch (e: Throwable) {
                fail(span, e)
            }
        }
    }

    /**
     * Tags the span with the dispatcher's name, then parses the URI parameters and passes them to
     * the dispatcher with tx.
     */
    suspend fun gmsg(receiver: ExpandableSession, lifecycler: GmsgDispatcher, tx: StickyEventSession, uri: Uri) {
        val eventType = AdLoadEventType.CUI_NAME_GMSG
        val requestInfo = receiver.requestInfo
        // Start a root span when no trace is active, otherwise a child of the active one.
        val span: TraceSpan = if (AdLoadSession.state().activeSpan == null) {
            EventLoggerFactory.startRootSpan(receiver.eventLoggerFactory, eventType, DefaultTraceOptions, requestInfo)
        } else {
            AdLoadSession.startChildSpan(eventType, DefaultTraceOptions, true)
        }
        span.use {
            try {
                AdLoadSession.currentSpan().attributes().gmsgName = lifecycler.name()
                val params = receiver.gmsgParser.parseParams(uri)
                lifecycler.dispatch(tx, params)
            } catch (e: Throwable) {
                fail(span, e)
            }
        }
    }

    /**
     * Never returns. A RethrownException propagates unchanged after the span is marked. Timeouts
     * and cancellations are not logged, and a timeout becomes a CancellationWrapper2.
     * FatalException is rethrown as is, and any other throwable is wrapped.
     */
    private fun fail(span: TraceSpan, e: Throwable): Nothing {
        span.markFailed(e)
        if (e is RethrownException) {
            throw e
        }
        if (e !is OperationTimeoutException && e !is CancellationException) {
            span.logException(e)
        }
        when (e) {
            is OperationTimeoutException -> throw CancellationWrapper2(e)
            is CancellationException -> throw CancellationWrapper(e)
            is FatalException -> throw e
            else -> throw WrappedThrowableException(e)
        }
    }
}
