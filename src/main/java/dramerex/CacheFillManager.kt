/*
 * Decides whether an ad cache slot needs more ads, fetches ad responses, checks them, and stores
 * them in PersistentAdCache, retrying within one round and then across rounds. Callers reserve a
 * key through ensureCacheFilled, and requestFill gates and launches a CacheFillTask. fillWithRetry
 * repeats rounds until enough ads are cached or validateCacheFill reports a nonzero status. Each
 * round is runFillAttempts, which calls processFillResponse up to a flag-set number of times and
 * grows record.interval between attempts. A stored ad can send its ping URLs and schedule an
 * auto-refresh, and failures go through reportFillFailure for failure pings and logging.
 */
package dramerex

import app.core.e61
import app.core.go0
import app.core.hk2
import app.core.ih2
import app.core.lm2
import app.core.nq
import app.core.oo
import app.core.sb1
import app.core.tx2
import app.core.uz2
import app.core.vl0
import app.core.wv1
import app.core.xp3
import app.core.xy2
import app.core.yo0
import app.core.z11
import app.core.zv
import java.util.LinkedHashSet
import java.util.concurrent.CancellationException

/**
 * Fills the persistent ad cache, retrying failed fills with a jittered, growing delay.
 */
class CacheFillManager(
    val scope: c.hv,
    val cache: PersistentAdCache,
    val config: c.ul2,
    val componentFactories: Map<Any, Any>,
    val eventLogger: CacheKeyBuilder,
    val tracer: AdRequestFactory,
    val clock: tx2,
    val requestQueue: RequestBody,
    val signalProvider: AdPingHandler,
    val networkState: NetworkStateMonitor,
    val threadPolicy: AdEventListener,
    val cacheRef: LazyProviderDelegate
) {

    val mutex = c.h11()
    /**
     * Holds keys that ensureCacheFilled has reserved for filling, in insertion order; a key
     * already present makes later calls return false.
     */
    val inFlightKeys = LinkedHashSet<Any>()

    /**
     * Marks the key as in flight when fewer ads are cached than requested.
     * Returns false when the key is already in flight or the cache holds enough ads.
     */
    suspend fun ensureCacheFilled(key: e61, tokenData: PersistentCacheToken?): Boolean {
        // The threshold is the per-request fill count flag capped by the slot capacity, so a
        // default of 2 with capacity 1 gives 1.
        val capacity = cache.getCapacity(key.a as AdSlotInfo)
        var threshold = minOf(
            (config.getFlag("gads:pc:cache_fill_count_per_request", 2, FlagParsers.INT) as Number).toInt(),
            capacity
        )
        // A pending token needs room for one extra ad, so the default 2 with capacity 5 becomes 3.
        if (tokenData != null) {
            threshold++
        }

        // The in-flight check, the count and the add all happen between mutex.c() and
        // mutex.e(null), and the finally block ensures mutex.e(null) runs on every return path.
        mutex.c()
        try {
            if (inFlightKeys.contains(key)) {
                return false
            }

            // The count is taken per slot type and cache key, so one slot can be full under one
            // key and short under another.
            val currentCount = cache.countCachedAds(key.a as AdSlotInfo, key.b as String)
            if (currentCount < threshold) {
                inFlightKeys.add(key)
                return true
            }
            return false
        } finally {
            mutex.e(null)
        }
    }

    suspend fun fillWithRetry(request: c.h5, type: AdSlotInfo, cacheKey: String, requestIndex: Int, tokenData: PersistentCacheToken?) {
        var token = tokenData
        val capacity = cache.getCapacity(type)
        val minCount = minOf(
            (config.getFlag("gads:pc:cache_fill_count_per_request", 2, FlagParsers.INT) as Number).toInt(),
            capacity
        )

        while (true) {
            // The threshold is recomputed every round because an earlier round may have dropped
            // the token, which lowers it by one.
            val threshold = if (token != null) minCount + 1 else minCount

            val currentCount = cache.countCachedAds(type, cacheKey)
            // A round stops before any waiting once the cache is full enough or any eligibility or
            // cellular check fails.
            if (currentCount >= threshold || this.validateCacheFill(request, type) != 0) {
                return
            }
            // The refill wait defaults to 30 seconds and is read again each round, so flag changes
            // take effect between rounds.
            val interval = config.getFlag("gads:pc:refill_wait_time_ms", c.u20(vl0.D(30, c.w20.SECONDS)), FlagParsers.DURATION) as c.u20
            xp3.i(interval.a)

            // Any ordinal other than 0, 1 or 2 falls through the when and starts another round
            // with the token unchanged.
            val result = runFillAttempts(request, type, cacheKey, requestIndex, token)
            when (result.ordinal) {
                // Ordinal 0 drops the token for the following rounds; 1 and 2 stop filling.
                0 -> token = null
                1, 2 -> return
            }
        }
    }

    fun validateCacheFill(request: c.h5, type: AdSlotInfo): Int {
        // The cellular rule is checked only when the cache itself reports status 0, so a cache
        // status is never replaced by 5.
        var status = cache.checkFillEligibility(request, type)
        if (status == 0) {
            // Status 5 blocks the fill when filling on cellular is disabled.
            status = if (!(config.getFlag("gads:pc:enable_cache_fill_on_cellular", true, FlagParsers.BOOLEAN) as Boolean) &&
                networkState.unmeteredNetworkCount.get() == 0
            ) {
                5
            } else {
                0
            }
        }
        // Only nonzero statuses are traced, recording the status and slot type on the current
        // span's log entry.
        if (status != 0) {
            val attributes = SpanAttributes(RequestSpanData(), LoadSpanData(), RenderSpanData(), AdapterSpanData())
            traced(CuiName.CUI_NAME_PERSISTENT_CACHE_FILL_CHECK, attributes) {
                val span = Tracing.currentSpan()
                val logEntry = span.logEntry()
                val builder = CacheFillStatus.newBuilder()
                builder.c(status)
                logEntry.cacheFillInfo = builder.a() as CacheFillStatus
                span.attributes.request.requestType = type
            }
        }
        return status
    }

    suspend fun runFillAttempts(request: c.h5, type: AdSlotInfo, cacheKey: String, requestIndex: Int, tokenData: PersistentCacheToken?): Enum<*> {
        val requestData = RequestSpanData()
        val attributes = SpanAttributes(requestData, LoadSpanData(), RenderSpanData(), AdapterSpanData())
        requestData.requestType = type

        // One is added so that the flag counts retries after the first try: the default 5 allows 6
        // attempts.
        val maxAttempts = (config.getFlag("gads:pc:max_fill_retry_attempts", 5, FlagParsers.INT) as Number).toInt() + 1
        val interval = config.getFlag("gads:pc:fill_initial_refresh_interval", c.u20(vl0.D(5, c.w20.MINUTES)), FlagParsers.DURATION) as c.u20
        // The record carries the attempt count, the limit and the current wait interval, starting
        // at a default of 5 minutes.
        val record = RequestRecord(maxAttempts, request, interval.a)

        while (record.attempts < record.maxAttempts) {
            // Eligibility is checked again before every attempt, so a change in network or cache
            // state between attempts stops the loop.
            if (this.validateCacheFill(request, type) != 0) {
                return CacheFillResult.DISABLED
            }

            // The attempt is counted before the call, so reportFillFailure sees attempts equal to
            // maxAttempts on the last try.
            record.attempts++

            val status = traced(CuiName.CUI_NAME_PERSISTENT_CACHE_FILL, attributes) {
                processFillResponse(request, type, cacheKey, requestIndex, record, tokenData)
            }
            when (status.ordinal) {
                0 -> return CacheFillResult.SUCCESS
                1 -> return CacheFillResult.FAILED
                // A retry status after the last allowed attempt skips the interval update and ends
                // the loop, returning FAILED.
                2 -> if (record.attempts < record.maxAttempts) {
                    val currentInterval = record.interval
                    // These flags are read on every retry; the defaults are 10% jitter, a 1.5
                    // multiplier and a one-hour ceiling.
                    val jitterRange = (config.getFlag("gads:pc:fill_interval_jitter", 0.1, FlagParsers.DOUBLE) as Number).toDouble()
                    val multiplier = (config.getFlag("gads:pc:fill_retry_interval_multiplier", 1.5, FlagParsers.DOUBLE) as Number).toDouble()
                    val maxIntervalValue = (config.getFlag("gads:pc:fill_max_refresh_interval", c.u20(vl0.D(1, c.w20.HOURS)), FlagParsers.DURATION) as c.u20).a

                    // Scale the interval by a random factor in [1 - jitter, 1 + jitter) and the multiplier, capped at the maximum.
                    var applied = c.u20(c.u20.j(currentInterval, (sb1.b.a() * (2 * jitterRange) + 1.0 - jitterRange) * multiplier))
                    // As a worked case, if sb1.b.a() returns 0.5 with the defaults, the factor is
                    // (0.5 × 0.2 + 1.0 − 0.1) × 1.5 = 1.5.
                    val maxInterval = c.u20(maxIntervalValue)
                    if (applied.compareTo(maxInterval) > 0) {
                        applied = maxInterval
                    }
                    // The capped interval is stored back, so the next retry grows from it, and the
                    // later growth stops at the ceiling.
                    record.interval = applied.a
                    xp3.i(record.interval)
                }
                3 -> return CacheFillResult.DISABLED
            }
        }

        return CacheFillResult.FAILED
    }

    suspend fun processFillResponse(request: c.h5, type: AdSlotInfo, cacheKey: String, requestIndex: Int, record: RequestRecord, tokenData: PersistentCacheToken?): Enum<*> {
        // The factory is looked up by slot type; a missing provider, a null factory, or a null
        // component all lead to the same FAILURE log and return.
        val factoryProvider = componentFactories[type] as lm2?
        val factory = factoryProvider?.get() as uz2?
        val component = factory?.a(request, requestIndex)
        if (component == null) {
            AdsLog.log(6, "Component factory is missing for request type: $type", null)
            return RetryStatus.FAILURE
        }
        if (component is ResultFailure) {
            AdsLog.log(6, "Failed to create internal request component: $component", null)
            return RetryStatus.FAILURE
        }
        if (component !is ResultSuccess) {
            throw NoWhenBranchMatchedException()
        }

        val loader = (component.value as xy2).a() as AdResponseLoader
        val loadId = loader.loadId
        val response = loader.load()
        if (response is ResultFailure) {
            // A failed load counts as retryable, and its error code comes from c.ad2.b applied to
            // the failure result.
            reportFillFailure(record, null, "Failed to load ad response: $response", loadId, c.ad2.b(response))
            return RetryStatus.RETRY
        }
        if (response !is ResultSuccess) {
            throw NoWhenBranchMatchedException()
        }

        val adResponse = response.value as ServerAdResponse
        val settings = adResponse.settings
        val adConfigs = adResponse.adConfigs
        if (!settings.persistentCacheEnabled) {
            // The server turned the cache off for this ad unit: drop its scheduled refreshes.
            var adUnitId = request.i
            // The ad unit id is replaced by ih2.k's result only when that result is non-null;
            // otherwise the raw id is used.
            val normalizedId = ih2.k(adUnitId)
            if (normalizedId != null) {
                adUnitId = normalizedId
            }
            cache.cacheEnabledByAdUnit.put(adUnitId, false)
            val scheduler = cache.refreshSchedulerProvider.get() as AutoRefreshScheduler
            // Entries are removed through the iterator while walking the map, which avoids a
            // ConcurrentModificationException on scheduler.scheduled.
            val iterator = scheduler.scheduled.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if ((entry.value as ScheduledRefresh).adUnitId == adUnitId) {
                    (entry.value as ScheduledRefresh).job.c(null)
                    iterator.remove()
                }
            }
            val logEntry = Tracing.currentSpan().logEntry()
            val builder = CacheFillStatus.newBuilder()
            // Status 4 is recorded on the current span's log entry before CACHE_DISABLED is
            // returned.
            builder.c(4)
            logEntry.cacheFillInfo = builder.a() as CacheFillStatus
            return RetryStatus.CACHE_DISABLED
        }

        if (adConfigs.isEmpty()) {
            // Error code 7 is used both here and for payloads that fail the render check below.
            reportFillFailure(record, adResponse, "Failed to get ad config from server response", loadId, 7)
            return RetryStatus.RETRY
        }

        val adConfig = nq.c0(adConfigs) as AdConfig?
        val payload = adConfig?.payload
        if (adConfig == null || payload == null || !run check@{
                val markup = payload.markup
                val json = payload.json
                // When the flag is on and the config is a single-request ad, JSON must be present
                // and at least one slot's "ads" array must have a nonzero size.
                if ((config.getFlag("gads:pc:enable_sra_empty_slots_validation", true, FlagParsers.BOOLEAN) as Boolean) &&
                    adConfig.isSingleRequestAd
                ) {
                    if (json == null) {
                        return@check false
                    }
                    // A single-request response needs at least one slot that carries ads.
                    val slots = JsonUtils.optArray(json, "slots")
                    if (slots == null || slots.a.none { slot -> (JsonUtils.optArray((slot as yo0).l(), "ads")?.a?.size ?: 0) > 0 }) {
                        return@check false
                    }
                }
                // Slot type ordinal 3 needs JSON; ordinal 5 accepts JSON, or markup when the
                // request is a z11 whose j() contains BANNER; other ordinals need markup.
                when (type.ordinal) {
                    3 -> json != null
                    5 -> {
                        val isBanner = request is z11 && request.j().contains(c.t11.BANNER)
                        json != null || (isBanner && markup != null)
                    }
                    else -> markup != null
                }
            }
        ) {
            reportFillFailure(record, adResponse, "Failed to render ad for request type: $type", loadId, 7)
            return RetryStatus.RETRY
        }

        // consumeToken runs before storeAd, whatever the result of the store.
        if (tokenData != null) {
            cache.consumeToken(tokenData)
        }
        // The response id is stored as a string under the slot type and cache key.
        val stored = cache.storeAd(type, cacheKey, adResponse.responseId.toString())

        if (stored !is ResultFailure) {
            val eventContext = AdResponseContext(AdRequestInfo(request), adResponse, false, null)
            // The label passes 1 where failure reporting passes an error code, and the ping URLs
            // combine pingUrls with additionalPingUrls.
            val label = zv.a(adConfig, 1, 0L, null)
            val pingUrls = nq.i0(adConfig.pingUrls, adConfig.additionalPingUrls)
            vl0.u(scope, c.l60.a, null, oo(SendPingsTask(this, pingUrls, eventContext, adConfig, loadId, label, null), null), 2)

            // A refresh can be scheduled only when storing returns a ResultSuccess whose value is
            // a token; other non-failure results skip it.
            val storedToken = (stored as? ResultSuccess)?.value as PersistentCacheToken?
            if (storedToken != null) {
                val scheduler = cacheRef.get() as AutoRefreshScheduler
                val adUnitId = request.i
                val tokenKey = storedToken.cacheKey
                val schedulerConfig = scheduler.config
                if (schedulerConfig.getFlag("gads:pc:enable_auto_refresh", false, FlagParsers.BOOLEAN) as Boolean) {
                    val hours = c.w20.HOURS
                    // The default auto-refresh intervals are 6 hours for ordinals 1 and 5 and 12
                    // hours for ordinal 3; other ordinals get 0, and nothing is scheduled for
                    // them.
                    val refreshInterval = when (type.ordinal) {
                        1 -> (schedulerConfig.getFlag("gads:pc:app_open_ad_auto_refresh_interval_millis", c.u20(vl0.D(6, hours)), FlagParsers.DURATION) as c.u20).a
                        3 -> (schedulerConfig.getFlag("gads:pc:icon_ad_auto_refresh_interval_millis", c.u20(vl0.D(12, hours)), FlagParsers.DURATION) as c.u20).a
                        5 -> (schedulerConfig.getFlag("gads:pc:native_ad_auto_refresh_interval_millis", c.u20(vl0.D(6, hours)), FlagParsers.DURATION) as c.u20).a
                        else -> 0L
                    }
                    if (c.u20.c(refreshInterval, 0L) > 0) {
                        // Any refresh already scheduled under the same token key is cancelled
                        // first, and the new entry takes its place in the scheduled map.
                        scheduler.cancel(tokenKey)
                        val normalizedId = ih2.k(adUnitId)
                        val refreshAdUnitId = normalizedId ?: adUnitId
                        val now = System.currentTimeMillis()
                        val refreshAt = c.u20.e(refreshInterval) + now
                        val refresh = ScheduledRefresh(refreshAdUnitId, request, type, requestIndex, storedToken, now, refreshAt, go0())
                        refresh.job = vl0.u(scheduler.scope, c.l60.a, null, oo(AutoRefreshTask(refreshInterval, scheduler, refresh, null), null), 2)
                        scheduler.scheduled.put(tokenKey, refresh)
                    }
                }
            }
            return RetryStatus.SUCCESS
        }

        // Storing failed: the message includes the attempt count, and the error code comes from
        // c.ad2.b applied to the failure result.
        reportFillFailure(record, adResponse, "Failed to cache ad after #${record.attempts} attempts: $stored", loadId, c.ad2.b(stored))
        return RetryStatus.RETRY
    }

    fun requestFill(request: c.h5, type: AdSlotInfo, requestIndex: Int, tokenData: PersistentCacheToken?) {
        // The same checks run again inside the launched work, so this early return only skips
        // launching CacheFillTask when the fill would stop at once.
        if (!cache.isCacheEnabled(request, type) || validateCacheFill(request, type) != 0) {
            return
        }
        vl0.u(scope, c.l60.a, null, oo(CacheFillTask(this, type, tokenData, request, requestIndex, null), null), 2)
    }

    fun reportFillFailure(record: RequestRecord, response: ServerAdResponse?, message: String, loadId: Int, errorCode: Int) {
        // Failure pings go out only when a server response exists; load and component failures
        // send none.
        if (response != null) {
            val eventContext = AdResponseContext(AdRequestInfo(record.request), response, false, null)
            val adConfig = nq.c0(response.adConfigs) as AdConfig?
            val label = zv.a(adConfig, errorCode, 0L, null)
            val pingUrls = response.settings.failurePingUrls
            vl0.u(scope, c.l60.a, null, oo(SendPingsTask(this, pingUrls, eventContext, null, loadId, label, null), null), 2)
        }

        val attempts = record.attempts
        val maxAttempts = record.maxAttempts
        // Failures that still have attempts left are logged with the bare message; once attempts
        // reach maxAttempts, for example 6 of 6, the message gets the terminal prefix.
        if (attempts < maxAttempts) {
            AdsLog.log(6, message, null)
            return
        }
        AdsLog.log(6, "Terminal failure after $maxAttempts attempts: $message", null)
    }

    // Runs the block inside a tracing span, recording a failure and wrapping it before rethrowing.
    private inline fun <T> traced(name: CuiName, attributes: SpanAttributes, block: () -> T): T {
        // A root span is started through tracer when no span is active; otherwise the new span
        // becomes a child of the current one.
        val span = if (Tracing.currentContext().activeSpan == null) {
            tracer.startSpan(name, c.o60.a, attributes)
        } else {
            Tracing.startChildSpan(name, c.o60.a, true)
        }
        return span.use {
            try {
                block()
            } catch (e: Throwable) {
                // Every exception is recorded on the span, but hk2 is rethrown unchanged before
                // markFailed can run.
                span.recordException(e)
                if (e is hk2) {
                    throw e
                }
                // wv1 and CancellationException are not marked as failures; they are wrapped in
                // their own exception types below.
                if (e !is wv1 && e !is CancellationException) {
                    span.markFailed(e)
                }
                if (e is wv1) {
                    throw TracedTimeoutException(e)
                }
                if (e is CancellationException) {
                    throw TracedCancellationException(e)
                }
                // TracedException is rethrown as is, so exceptions that are already wrapped are
                // not wrapped again by nested traced calls.
                if (e is TracedException) {
                    throw e
                }
                throw TracedFailureException(e)
            }
        }
    }
}
