/*
 * Remembers the last ad position from viewability events and notifies signalView, on a coroutine
 * launched in scope, only when the rectangle changes. A mutex serializes updates and reads of
 * lastBounds, and nothing happens while boundsProvider is empty.
 */
package dramerex

import android.graphics.Rect
import core.BoundsCallback
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Tracks the latest ad bounds and reacts when they change.
 */
class BoundsUpdater(
  val signalView: AdLoader,
  val boundsProvider: Optional<WebViewWrapper>,
  val scope: CoroutineScope
) : BoundsCallback {

  override suspend fun updateBounds(event: ViewabilityEvent) {
    mutex.withLock {
      boundsProvider.getOrNull()?.let { webView ->
        val bounds = event.adPosition
        if (bounds != lastBounds) {
          lastBounds = bounds
          // Launched, not awaited, so updateBounds does not wait on the callback while it holds
          // the lock.
          scope.launch {
            signalView.onBoundsChanged(webView, bounds)
          }
        }
      }
    }
  }

  val mutex = Mutex()
  var lastBounds: Rect? = null

  suspend fun getLastBounds(): Rect? {
    return mutex.withLock {
      lastBounds
    }
  }
}
