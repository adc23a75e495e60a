/*
 * Suspends on the delay scheduler for the timeout: kind 0 calls waitFor, and any other kind calls
 * waitUntil with the same value.
 */
package dramerex

import app.core.DelayScheduler
import kotlinx.coroutines.CoroutineScope

internal class TimedDelayTask(
    private val source: DelayScheduler,
    private val timeoutMillis: Long,
    private val kind: Int,
) {
    internal suspend fun CoroutineScope.run() {
        when (kind) {
            0 -> source.waitFor(timeoutMillis)
            else -> source.waitUntil(timeoutMillis)
        }
    }
}
