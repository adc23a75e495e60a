/*
 * Runs a delay-based action as a suspend block. Type 0 starts the DelayTimer with delayMillis,
 * delayed or immediately by isDelayed. Any other type refills native ads or the remaining ads.
 */
package dramerex

import app.core.DelayTimer
import kotlinx.coroutines.CoroutineScope

class DelayedActionCoroutine(
    val isDelayed: Boolean,
    val timer: DelayTimer,
    val delayMillis: Long,
    val type: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(launchScope: CoroutineScope) {
        when (type) {
            0 -> {
                if (isDelayed) {
                    timer.startDelayed(delayMillis)
                } else {
                    timer.start(delayMillis)
                }
            }
            else -> {
                // Every non-zero type needs the timer to be an AdPreloadManager, or this cast
                // throws.
                val preloadManager = timer as AdPreloadManager
                if (isDelayed) {
                    preloadManager.refillNativeAds(delayMillis)
                } else {
                    preloadManager.refillRemainingAds(delayMillis)
                }
            }
        }
    }
}
