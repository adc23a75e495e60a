package dramerex

import app.core.AdResult
import app.core.hk2
import app.core.o60
import app.core.wv1
import java.util.concurrent.CancellationException

/**
 * Base type for loaders whose [doLoad] runs inside an optional trace, with
 * thrown exceptions turned into results.
 *
 * @property wv Source of the trace opened around [doLoad], if any.
 * @property withContentUrlBehaviour Whether [loadAd] returns the loaded
 *   result; otherwise it returns a [SuccessResult] holding [Unit].
 */
abstract class AbstractAdLoader(
    val wv: wv0? = null,
    val withContentUrlBehaviour: Boolean = true,
) {

    /**
     * Executes the ad loading logic encapsulated in the [doLoad] method,
     * catching exceptions and closing the trace.
     *
     * @return The loaded [AdResult], an [ExceptionResult] on failure, or a
     *   [SuccessResult] holding [Unit] when [withContentUrlBehaviour] is false.
     */
    suspend fun loadAd(): AdResult {
        val result = try {
            val traceSource = wv
            if (traceSource != null) {
                // The trace is closed whether loading succeeds or fails.
                openTrace(traceSource, o60.a, true).use { span ->
                    try {
                        val loaded = doLoad()
                        if (loaded is ErrorResult) {
                            // A returned error is reported but still passed on unchanged. Only
                            // thrown exceptions are wrapped below.
                            reportError(loaded, false)
                        }
                        loaded
                    } catch (t: Throwable) {
                        span.recordException(t)
                        // Rethrown as is, before any wrapping or failure marking.
                        if (t is hk2) {
                            throw t
                        }
                        // Timeouts and cancellations are recorded on the span but not marked as
                        // failures.
                        if (t !is wv1 && t !is CancellationException) {
                            span.markFailed(t)
                        }
                        if (t is wv1) {
                            throw TimeoutLoadException(t)
                        }
                        if (t is CancellationException) {
                            throw CancelledLoadException(t)
                        }
                        // Checked after the timeout and cancellation cases, so those get their own
                        // wrappers even if they are already load exceptions.
                        if (t is AdLoadException) {
                            throw t
                        }
                        throw InternalLoadException(t)
                    }
                }
            } else {
                // Without a trace, thrown exceptions reach the outer catch unwrapped.
                doLoad()
            }
        } catch (e: Exception) {
            ExceptionResult(e)
        }
        // When false, even an ExceptionResult is replaced by success.
        return if (!withContentUrlBehaviour) SuccessResult(Unit) else result
    }

    /**
     * Executes the ad loading operation.
     *
     * @return An [AdResult] indicating the success or error of the loading
     *   operation.
     */
    @Throws(InternalLoadException::class)
    abstract suspend fun doLoad(): AdResult
}
