/*
 * Counts start and stop events under a lock and, after each one, tells the WebView's activity
 * listener whether the count is above zero.
 */
package dramerex

import app.core.AsyncLock
import app.core.EventHandler

class ForegroundTracker : EventHandler {
    val mutex = AsyncLock()
    var activeCount = 0

    override val getEnabled: Boolean
        get() = true

    override val getOrder: Int
        get() = 9

    override suspend fun handle(webView: WebViewWrapper, params: Map<String, Any>) {
        mutex.lock()
        try {
            if (params.containsKey("start")) {
                activeCount++
            } else if (params.containsKey("stop")) {
                activeCount--
            }
            // This also fires for events with neither key, and then it reports the unchanged state
            // again.
            webView.activityListener?.onActiveChanged(activeCount > 0)
        } finally {
            mutex.unlock(null)
        }
    }
}
