/*
 * Sends a full-screen ad close notification at most once, either when handleClose is called or
 * after a per-format timeout runs out. closeListenerEnabled gates both methods and requires the
 * remote flag plus one of four full-screen formats. scheduleCloseTimeout reads the timeout flag
 * for the format, which defaults to three minutes, and launches a coroutine in scope that waits
 * and then calls handleClose. The closed flag lets only the first handleClose call, from the timer
 * or elsewhere, go on to notify adHost.
 */
package dramerex

import core.AsyncLock
import core.CloseTimeout
import dramerex.ResponseHandler
import app.core.TaskHolder
import app.core.ThrowableHandler
import core.Time
import core.launch
import core.toDuration
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay

/** Controller for scheduling close timeout events for full screen ads. */
internal class CloseTimeoutController(
  private val adHost: AdPreloadManager,
  private val scope: TaskHolder,
  private val adFormat: AdSlotInfo,
  private val remoteFlags: AdFlags,
  eventLoggerFactory: EventLoggerFactory,
):  ResponseHandler {
  private val mutex = AsyncLock()
  private var closeJob: ThrowableHandler? = null
  private val closed = AtomicBoolean(false)
  /**
   * Computed once at construction, so a flag change after that point has no effect on this
   * instance.
   */
  private val closeListenerEnabled = remoteFlags.read(
    "gads:ad_close_listener:enabled",
    false,
    AdExperimentFlags.BOOLEAN,
  ) as Boolean && adFormat in listOf(
    AdSlotInfo.INTERSTITIAL,
    AdSlotInfo.REWARDED,
    AdSlotInfo.REWARDED_INTERSTITIAL,
    AdSlotInfo.APP_OPEN,
  )

  /** Schedules a close timeout event after the configured timeout for the ad format. */
  override fun scheduleCloseTimeout() {
    if (!closeListenerEnabled) return
    val timeout: Long =
      when(adFormat) {
        AdSlotInfo.APP_OPEN -> {
          (remoteFlags.read(
            "gads:app_open_ad_close_timeout",
            CloseTimeout(3.toDuration(Time.MINUTES)),
            AdExperimentFlags.DURATION,
          ) as CloseTimeout).rawValue
        }
        AdSlotInfo.INTERSTITIAL -> {
          (remoteFlags.read(
            "gads:interstitial_ad_close_timeout",
            CloseTimeout(3.toDuration(Time.MINUTES)),
            AdExperimentFlags.DURATION,
          ) as CloseTimeout).rawValue
        }
        AdSlotInfo.REWARDED -> {
          (remoteFlags.read(
            "gads:rewarded_ad_close_timeout",
            CloseTimeout(3.toDuration(Time.MINUTES)),
            AdExperimentFlags.DURATION,
          ) as CloseTimeout).rawValue
        }
        AdSlotInfo.REWARDED_INTERSTITIAL -> {
          (remoteFlags.read(
            "gads:rewarded_interstitial_ad_close_timeout",
            CloseTimeout(3.toDuration(Time.MINUTES)),
            AdExperimentFlags.DURATION,
          ) as CloseTimeout).rawValue
        }
        else -> 0L
      }
    // Any other format yields 0, so no timer is launched.
    if (timeout > 0L) {
      launch(scope) {
        delay(timeout)
        handleClose()
      }
    }
  }

  override suspend fun handleClose() {
    // compareAndSet lets only the first caller proceed. Any later call, such as the timer firing
    // after an explicit close, returns immediately.
    if (!closeListenerEnabled || !closed.compareAndSet(false, true)) return
    mutex.lock()
    try {
      // Under the lock, any pending job is cancelled and the reference is cleared.
      closeJob?.cancel(null)
      closeJob = null
    } finally {
      mutex.unlock(null)
    }
    // The notification is launched in scope rather than awaited, so handleClose returns without
    // waiting for adHost.
    launch(scope) {
      adHost.notifyFullScreenAdClosed{}
    }
  }
}
