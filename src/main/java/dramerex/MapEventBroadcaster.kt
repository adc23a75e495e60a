package dramerex

import app.core.CallbackContext
import app.core.CallbackRunner
import app.core.ViewabilityObserver
import app.core.h11
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * MapEventBroadcaster launches a callback for every entry of its map in the coroutine scope it
 * holds.
 *
 * The broadcaster will dispatch callbacks in 2 scenarios:
 * (1) If the ad is newly visible (isVisible == true and the ad was not visible last).
 * (2) If the ad is no longer visible (isVisible == false and the ad was visible last).
 */
internal class MapEventBroadcaster(
  context: CoroutineScope,
  dispatcher: Map<String, Any>,
) : ScopedRequest(context, dispatcher), ViewabilityObserver {

  /**
   * Starts as null, so the first event always broadcasts: variant 0 if visible, variant 3 if not.
   */
  private var lastFlag: Boolean? = null

  private val mutex = h11()

  override suspend fun dispatchChanges(event: ViewabilityEvent) {
    // The body sits in try/finally so that mutex.e(null) still runs when a broadcast throws.
    mutex.c()
    try {
      val nowVisible = event.isVisible
      when {
        nowVisible && lastFlag != true -> broadcast(0)
        !nowVisible && lastFlag != false -> broadcast(3)
      }
      // Updated after every event, so a repeated event with unchanged visibility broadcasts
      // nothing.
      lastFlag = nowVisible
    } finally {
      mutex.e(null)
    }
  }

  // The variant selects which callback is run for each entry.
  private suspend fun broadcast(variant: Int) {
    for ((group, targets) in dispatcher) {
      val frame = ListenerCallback(group, targets, null, variant)
      // Each entry gets its own launch, and none is awaited. Broadcast can return before any
      // callback has run.
      context.launch(
        CallbackContext,
        block = CallbackRunner(frame, null),
      )
    }
  }
}
