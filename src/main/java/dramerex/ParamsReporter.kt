package dramerex

import app.core.LaunchContext
import app.core.ViewabilityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Tracks the last reported visibility and launches a callback for every parameter
 * whenever the visibility changes.
 */
class ParamsReporter(
    lifecycleRepository: CoroutineScope,
    parameters: Map<String, Any?>,
) : ScopedRequest(lifecycleRepository = lifecycleRepository, parameters = parameters), ViewabilityObserver {

    var lastValue: Boolean? = null
    val lock = Mutex()

    /**
     * Launches callParameters for every parameter when the event turns visible and
     * callNoParameters when it turns hidden; an unchanged state launches nothing.
     */
    override suspend fun emitParams(event: ViewabilityEvent) {
        // The lock makes the compare and the update of lastValue atomic across concurrent events,
        // so one change is launched only once. The launched callbacks are not awaited inside the
        // lock.
        lock.withLock {
            val visible = event.isVisible
            // lastValue starts null, so the first event always launches, whether it is visible or
            // hidden.
            if (visible && lastValue != true) {
                for ((paramName, paramValue) in parameters) {
                    lifecycleRepository.launch(LaunchContext) {
                        callParameters(paramName, paramValue)
                    }
                }
            } else if (!visible && lastValue != false) {
                for ((paramName, paramValue) in parameters) {
                    lifecycleRepository.launch(LaunchContext) {
                        callNoParameters(paramName, paramValue)
                    }
                }
            }
            lastValue = visible
        }
    }
}
