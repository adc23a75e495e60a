/*
 * Keeps one ad slot's cache filled around server transactions and load failures. The event handler
 * asks the fill manager for a refill when the transaction should not run or the device is offline.
 * A transaction that should run has its token stored. When a load fails, that token's cache entry
 * is evicted and a refill is requested.
 */
package dramerex

import app.core.AdRequestHolder
import core.AdRequestParams
import core.CacheEvictable
import dramerex.ClockHolder
import core.ConnectivityMonitor
import core.EvictionContext

class CacheEvictionTask(
    val cacheStore: CacheFillManager,
    val executor: PersistentAdCache,
    val ad: AdRequestParams,
    val request: AdSlotInfo,
    val cacheId: Int,
    val logger: AdEventListener,
    val connectivity: ConnectivityMonitor
) : CacheEvictable, ClockHolder {

    /**
     * Holds the token of the last transaction that should run. It stays null until then, and in
     * that case failures skip eviction.
     */
    var pendingLoad: PersistentCacheToken? = null

    override suspend fun onEvent(
        transaction: ServerTransaction,
        config: AdFormatConfig,
        context: EvictionContext
    ) {
        if (!transaction.shouldRun || !connectivity.isConnected()) {
            (ad as? AdRequestHolder)?.let {
                cacheStore.requestFill(it, request, cacheId, null)
            }
        }
    }

    override suspend fun onTransaction(transaction: ServerTransaction) {
        if (transaction.shouldRun) {
            pendingLoad = transaction.token
        }
    }

    override suspend fun onLoadFailed(result: AdErrorResult, context: EvictionContext) {
        pendingLoad?.let {
            when (val evictResult = executor.evictEntry(it)) {
                is AdErrorResult -> {
                    logger.log(
                        "Failed to evict cached ad upon load/render failure",
                        evictResult.cause ?: Exception(evictResult.toString())
                    )
                }

                else -> {}
            }
        }
        (ad as? AdRequestHolder)?.let {
            cacheStore.requestFill(it, request, cacheId, null)
        }
    }
}
