package dramerex

import android.os.SystemClock
import app.core.DefaultTraceAttributes
import app.core.PassThroughException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch

/**
 * Suspend block for play prewarm.
 *
 * Flow:
 *  1. Open a span, from the current trace if there is one, else from the manager's span factory.
 *  2. Acquire the manager's mutex.
 *  3. Lazily create the DispatchHolder with the application context.
 *  4. Record the prewarm timestamp.
 *  5. Dispatch an AppSetIdState containing the prewarmKey (only if non-empty).
 *  6. Cancel the pending job and launch a new DeferredInvoker coroutine.
 *  7. Release the mutex in finally; errors are recorded on the span and rethrown as SDK exceptions.
 */
class PrewarmCoroutine(
    val host: PlayPrewarmManager,
    val prewarmKey: String,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val eventType = AdLoadEventType.CUI_NAME_PLAY_PREWARM
        val attributes = DefaultTraceAttributes
        val requestInfo = AdRequestInfo(PublisherRequestTraceMeta(), InternalRequestTraceMeta(), RenderTraceMeta(), AdSessionSettings())

        // When a span is already active, the prewarm span joins the current trace; otherwise it
        // starts from the manager's factory with a fresh, empty AdRequestInfo.
        val span = if (TraceManager.current().span != null) {
            TraceManager.startSpan(eventType, attributes, true)
        } else {
            host.callFactory.startSpan(eventType, attributes, requestInfo)
        }

        span.use {
            try {
                val lock = host.flags
                // The lock is taken outside the inner try, so the finally only unlocks a lock this
                // call actually holds.
                lock.lock()

                try {
                    var dispatcher = host.dispatchHolder
                    // Checked and created under the lock, so concurrent prewarms share a single
                    // DispatchHolder.
                    if (dispatcher == null) {
                        val context = host.contextHolder.context
                        dispatcher = DispatchHolder(
                            24,
                            TypedProvider(context.applicationContext ?: context)
                        ).also {
                            host.dispatchHolder = it
                        }
                    }

                    // elapsedRealtime is monotonic and keeps counting through sleep, so wall-clock
                    // changes cannot skew it.
                    host.lastConnectedTime = SystemClock.elapsedRealtime()

                    val state = AppSetIdState()
                    // Register the prewarmKey only if non-empty
                    if (prewarmKey.isNotEmpty()) {
                        state.keys.add(prewarmKey)
                    }

                    dispatcher.dispatch(AppSetIdState(state))

                    val job = host.pendingJob
                    // The old job is cancelled before the new one is stored, so at most one
                    // DeferredInvoker stays pending per manager.
                    job?.cancel(null)

                    host.pendingJob = host.scope.launch(block = DeferredInvoker(host, null, 23))
                } finally {
                    lock.unlock(null)
                }
            } catch (e: Throwable) {
                span.recordError(e)
                // Pass-through exceptions are recorded on the span but never reported or wrapped.
                if (e is PassThroughException) {
                    throw e
                }
                if (e !is TimeoutCancellationException && e !is CancellationException) {
                    span.reportException(e)
                }
                // TimeoutCancellationException is a subclass of CancellationException, so it must
                // be tested first or a timeout would surface as AdCancellationException.
                if (e is TimeoutCancellationException) {
                    throw AdTimeoutException(e)
                }
                if (e is CancellationException) {
                    throw AdCancellationException(e)
                }
                if (e is AdSdkException) {
                    throw e
                }
                throw UnexpectedAdException(e)
            }
        }
    }

}
