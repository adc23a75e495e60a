/*
 * Handles impression and destroy callbacks for a cached ad: an impression evicts the cache entry
 * and then requests a refill, while destroy writes metadata for the entry. Both stop silently when
 * offline, when caching is off or when there is no cache token, and failures go to the listener's
 * error log instead of being thrown.
 */
package dramerex

import app.core.AdRequestHolder
import app.core.AdRequestParams
import app.core.ConnectivityChecker
import dramerex.ResponseHandler
import java.util.Optional
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.optionals.getOrDefault

/** Cache cleanup coordinator for ad lifecycle events. */
class AdCacheCleaner(
    private val transaction: ServerTransaction,
    private val persistentAdCache: PersistentAdCache,
    private val cacheFillManager: CacheFillManager,
    private val adRequest: AdRequestParams,
    private val adFormat: AdFormat2,
    private val count: Optional<Int>,
    private val networkState: ConnectivityChecker,
    private val listener: AdEventListener,
) : ResponseHandler {
  /**
   * Set by the first qualifying impression and never cleared; once it is set, onAdDestroyed skips
   * its metadata write.
   */
  private val evictionStarted = AtomicBoolean(false)

  override suspend fun onAdDestroyed() {
    if (!networkState.isOnline()) {
      return
    }
    if (!transaction.cacheEnabled || evictionStarted.get()) {
      return
    }
    val cacheToken = transaction.cacheToken ?: return
    when (val result = persistentAdCache.writeMetadata(cacheToken)) {
      is AdErrorResult -> {
        listener.logError(
            "Cache status reset failure on ad destroyed",
            result.cause ?: Exception(result.toString()),
        )
      }
      else -> {}
    }
  }

  override suspend fun onImpression() {
    if (!networkState.isOnline()) {
      return
    }
    if (!transaction.cacheEnabled) {
      return
    }
    // Only one caller wins this swap, and the flag is set before the token check, so a null token
    // still blocks later evictions.
    if (!evictionStarted.compareAndSet(false, true)) {
      return
    }

    val cacheToken = transaction.cacheToken ?: return
    when (val result = persistentAdCache.evictEntry(cacheToken)) {
      is AdErrorResult -> {
        listener.logError(
            "Cache eviction failure on impression",
            result.cause ?: Exception(result.toString()),
        )
      }
      else -> {
        (adRequest as? AdRequestHolder)?.let {
          // An empty count refills one ad.
          cacheFillManager.requestFill(it, adFormat, count.getOrDefault(1), null)
        }
      }
    }
  }
}
