/*
 * Serves an ad request from a persistent cache, and falls back to a newly built ad response when
 * the cache misses or the cached payload cannot be used. loadAd computes a key, reads the cache,
 * parses the stored payload into a SignalRequest, passes it to the signal recorder and runs a
 * ServerTransaction through attestationClient. Each outcome updates the current trace's
 * CacheStats: a miss with its reason, a corrupted entry once evict has removed it, or a hit with
 * timing and ad counts. requestedAds supplies the requested count written into each of those
 * records.
 */
package dramerex

import core.AdLoaderContract
import app.core.AdRequestHolder
import app.core.AdRequestParams
import core.AdSdkContext
import app.core.BundleAdapter
import core.CacheStatsBuilder
import core.TransactionExecutor
import java.util.Optional

/**
 * Loads an ad from the persistent cache and records cache statistics in the current trace.
 */
class AdLoader2(
    val request: AdRequestParams,
    val attestationClient: TransactionExecutor,
    val signalRecorder: SignalDispatcher,
    val cache: PersistentAdCache,
    val cacheKeyFactory: CacheKeyBuilder,
    val persistentCache: AdSlotInfo,
    val adRequestFactory: AdRequestManager,
    val contextProvider: BundleAdapter,
    val logger: Logger2,
    val defaultVersion: Optional<Int>
) : AdLoaderContract {

    /**
     * Returns defaultVersion's value when present and 1 otherwise; for example Optional.of(4)
     * gives 4 and Optional.empty() gives 1.
     */
    fun requestedAds(): Int {
        val version = defaultVersion
        if (version.isPresent) {
            return version.get().toInt()
        }
        return 1
    }

    suspend fun evict(cachedEntry: EvictRequest) {
        // The entry is removed by its token before the stats update, and the result is checked
        // only afterwards for logging, so a failed eviction still records the corrupted miss.
        val evictResult = cache.evictEntry(cachedEntry.token)
        TraceManager.currentTrace.apply {
            val stats = session.record.cacheStats
            // Starting from the existing stats' builder keeps fields recorded earlier in this
            // trace and overwrites only the three set below.
            val builder = if (stats != null) stats.toBuilder() as CacheStatsBuilder else CacheStats.newBuilder()
            session.record.cacheStats = builder.apply {
                setCacheHit(false)
                setCacheMissReason(MissReason.MISS_REASON_CORRUPTED)
                setRequestedAds(requestedAds())
            }.build() as CacheStats
        }
        if (evictResult is ResultWithCode) {
            val error = evictResult.exception()
            // When the result carries no exception, its string form is wrapped in an Exception so
            // the logger always receives a throwable.
            logger.logError("Failed to evict cached ad", error ?: Exception(evictResult.toString()))
        }
    }

    override suspend fun loadAd(): Any? {
        // Only AdRequestHolder requests can be keyed; any other request returns a MessageError
        // with code 1 without touching the cache or the trace.
        val adRequest = request as? AdRequestHolder ?: return MessageError(
            1,
            "Expected AdRequest."
        )

        val cacheKey = cacheKeyFactory.computeCacheKey(adRequest)
        val cacheResult = cache.loadAd(persistentCache, cacheKey)
        val successResult = cacheResult as? SuccessResult
        // A cache result that is not a SuccessResult leaves cacheLoadResult null, which later
        // records MISS_REASON_EMPTY; a success without an entry keeps its own missReason, or EMPTY
        // if that is null.
        val cacheLoadResult = successResult?.value as CacheLoadResult?
        val cachedEntry = cacheLoadResult?.entry

        // failed to load from cache
        if (cachedEntry == null) {
            TraceManager.currentTrace.apply {
                val stats = session.record.cacheStats
                val builder = if (stats != null) stats.toBuilder() as CacheStatsBuilder else CacheStats.newBuilder()
                session.record.cacheStats = builder.apply {
                    setCacheHit(false)
                    setCacheMissReason(cacheLoadResult?.missReason ?: MissReason.MISS_REASON_EMPTY)
                    setRequestedAds(requestedAds())
                }.build() as CacheStats
            }

            // On a miss the caller gets whatever adRequestFactory builds instead of a cached ad.
            return adRequestFactory.buildAdResponse()
        }

        // succeeded in loading bundle from cache. try to parse it into Response
        try {
            val parseResult =
                ParseResponseTask(3, contextProvider.resolve(cachedEntry.payload, AdSdkContext::class.java) as AdSdkContext, null)
            val responseResult = try {
                // Exceptions from the parse become an ExceptionError value here instead of
                // propagating to the outer catch.
                SuccessResult(parseResult())
            } catch (e: Exception) {
                ExceptionError(e, 0, null, 6)
            }

            when (responseResult) {
                is ResultWithCode -> {
                    evict(cachedEntry)
                    return adRequestFactory.buildAdResponse()
                }

                else -> {
                    val response = (responseResult as SuccessResult).value as SignalRequest
                    signalRecorder.collect(response)

                    TraceManager.currentTrace.session.record.traceInfo = response.metadata.traceInfo
                    // The transaction wraps the original request, not the cast holder, together
                    // with the parsed response and the cached entry's token.
                    val transaction = ServerTransaction(ServerRequest(request), response, true, cachedEntry.token)

                    attestationClient.execute(transaction)

                    TraceManager.currentTrace.apply {
                        val stats = session.record.cacheStats
                        val builder = if (stats != null) stats.toBuilder() as CacheStatsBuilder else CacheStats.newBuilder()
                        session.record.cacheStats = builder.apply {
                            setCacheHit(true)
                            val fromPreviousSession = cachedEntry.isFromPreviousSession
                            // Writes the field on the message directly and marks its presence bit.
                            copyOnWrite()
                            val sessionStats = instance as CacheStats
                            CacheStats.setPresenceBits(sessionStats, 2 or CacheStats.getPresenceBits(sessionStats))
                            CacheStats.setIsFromPreviousSession(sessionStats, fromPreviousSession)
                            setTimeInCacheMs(cachedEntry.timeInCacheMs)
                            setRequestedAds(requestedAds())
                            // Sums countAds over every ad in the response, so two ads counting 1
                            // and 3 give 4, and an empty list gives 0.
                            val adCount = response.ads.sumOf { it.countAds() }
                            copyOnWrite()
                            val countStats = instance as CacheStats
                            CacheStats.setPresenceBits(countStats, CacheStats.getPresenceBits(countStats) or 0x10)
                            CacheStats.setNumAdsInCachedResponse(countStats, adCount)
                        }.build() as CacheStats
                    }

                    return SuccessResult(transaction)
                }
            }
        } catch (e: Exception) {
            // The outer try also covers the cast, collect, execute and stats steps, so a failure
            // anywhere after the cache read evicts the entry and returns a newly built response.
            evict(cachedEntry)
            return adRequestFactory.buildAdResponse()
        }
    }
}
