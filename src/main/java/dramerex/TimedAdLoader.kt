/*
 * Loads an ad with a time limit. It tags the current span and request info with the ad unit and
 * format, tells the listener loading started, then runs loaderFactory.load under a flag-based
 * timeout that defaults to five minutes.
 */
package dramerex

import app.core.LoadException
import app.core.LoadListener
import app.core.Outcome
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withTimeout

class TimedAdLoader(
    adUnitId: String,
    val formatType: Int,
    configuration: TraceMetadata,
    listener: LoadListener,
    val loaderFactory: AdLoaderFactory,
    val configSource: FlagConfig
) : BaseAdLoader(adUnitId, formatType, configuration, listener) {

    suspend fun load(): Outcome {
        val span = Tracing.currentSpan()
        span.metadata = configuration
        val requestInfo = configuration.requestInfo
        requestInfo.adUnitId = adUnitId
        requestInfo.format = adFormat
        listener.onLoadStarted()

        return try {
            val timeout = configSource.getFlag(
                "gads:load_timeout:milliseconds",
                5.toDuration(DurationUnit.MINUTES),
                FlagType.DURATION
            ) as Duration
            // When time runs out, withTimeout throws TimeoutCancellationException, a
            // CancellationException. This catch does not handle it.
            withTimeout(timeout) { loaderFactory.load(this@TimedAdLoader) }
        } catch (e: LoadException) {
            ErrorOutcome(e, 1)
        }
    }
}
