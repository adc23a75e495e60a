/*
 * Performs one step of a retry chain: it picks a wait, suspends for it, then asks the coordinator
 * for the next attempt. It passes attempt plus one and the wait just used, so a later step can
 * scale that wait again, and forwards the URI, listener, jitter config and error details
 * unchanged.
 */
package dramerex

import android.net.Uri
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

/**
 * Waits before a retry and then hands the next attempt to the coordinator.
 * The first attempt waits the policy's initial delay; later attempts derive it from the previous delay.
 */
class RetryDelayBlock(
    private val attempt: Int,
    private val previousDelay: Duration,
    private val uri: Uri,
    private val jitterConfig: JitterConfig,
    private val listener: RetryListener,
    private val delegate: RetryPolicy,
    private val coordinator: RetryCoordinator,
    private val isPublisherError: Boolean?,
    private val errorCode: String?,
    private val extraParams: Map<String, Any>?
) {
    private var effectiveDelay: Duration = Duration.ZERO

    suspend operator fun invoke() {
        // Any attempt other than 1, including 0, takes the backoff branch; for example, a
        // previousDelay of 400 ms with a multiplier of 2 gives 800 ms.
        effectiveDelay = when (attempt) {
            1 -> {
                val initialDelay = delegate.initialDelayMillis
                initialDelay.toDuration(DurationUnit.MILLISECONDS)
            }
            else -> {
                val backoffMultiplier = delegate.backoffMultiplier
                previousDelay * backoffMultiplier
            }
        }

        // If the coroutine is cancelled during this wait, the step ends here and the coordinator
        // is not called.
        delay(effectiveDelay)

        val nextAttempt = attempt + 1
        coordinator.retry(
            uri = uri,
            delegate = delegate,
            attempt = nextAttempt,
            delay = effectiveDelay,
            errorCode = errorCode,
            extraParams = extraParams,
            listener = listener,
            jitterConfig = jitterConfig,
            isPublisherError = isPublisherError
        )
    }
}
