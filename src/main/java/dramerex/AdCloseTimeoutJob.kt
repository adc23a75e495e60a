/*
 * Sleeps for the configured timeout, then preloads an ad unless the ad was already closed, and
 * finally clears the controller's stored close job under its mutex.
 */
package dramerex

import app.core.DelayUtils
import app.core.TaskHolder
import app.core.UninitializedValue

class AdCloseTimeoutJob(
    private val timeoutMillis: Long,
    private val closeTimeoutController: CloseTimeoutController
) {
    suspend operator fun invoke(scope: TaskHolder) {
        DelayUtils.delay(timeoutMillis)
        // Only whoever flips the flag first gets through, so this job preloads at most once.
        if (closeTimeoutController.closed.compareAndSet(false, true)) {
            closeTimeoutController.adHost.preloadForFormat(AdLoadEventType.CUI_NAME_PRELOAD_AD_CLOSE_TIMEOUT)
        }
        val mutex = closeTimeoutController.mutex
        mutex.lock()
        try {
            // Clear the stored job only if it is the one running this block.
            if (closeTimeoutController.closeJob == scope.context().get(UninitializedValue.key)) {
                closeTimeoutController.closeJob = null
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
