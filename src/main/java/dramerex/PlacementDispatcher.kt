package dramerex

import app.core.PlacementInfo
import app.core.ViewabilityListener
import app.core.ViewabilityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Forwards each new [ViewabilityEvent] to every observer registered for a placement.
 */
class PlacementDispatcher(
    scope: CoroutineScope,
    observers: Map<*, *>,
) : ScopedRequest(scope, observers), ViewabilityListener, PlacementInfo {
    /**
     * The last dispatched event; an equal event is not dispatched again.
     */
    var placement: ViewabilityEvent? = null

    /**
     * Mutex to prevent multiple dispatches at the same time.
     */
    val mutex = Mutex()

    suspend fun dispatch(qo: ViewabilityEvent) {
        mutex.withLock {
            val last = placement
            // Consecutive equal events (by equals) are dropped, while an event equal to an older,
            // non-latest one is sent again.
            if (last != null && qo == last) return

            // Storing the event before launching makes a concurrent duplicate see it and return.
            placement = qo

            // Each observer gets its own coroutine, so dispatch does not wait for delivery. The
            // lock covers only the launching, and delivery order across observers is not
            // guaranteed.
            for ((engine, observer) in observers as Map<*, *>) {
                val key = engine as String
                (scope as CoroutineScope).launch(EmptyCoroutineContext) {
                    (observer as ViewabilityObserver).onViewability(key, qo)
                }
            }
        }
    }

    override suspend fun dispatchEvent(qo: ViewabilityEvent) {
        dispatch(qo)
    }

    override suspend fun observe(qo: ViewabilityEvent) {
        dispatch(qo)
    }
}
