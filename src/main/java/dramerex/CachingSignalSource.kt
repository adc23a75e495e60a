/*
 * Serves a signal result from an in-memory cache that has an expiration time, so that repeated
 * reads do not start repeated fetches. A read returns the cached result while it is fresh, or
 * while it is stale if stale results are enabled. Otherwise it shares the in-flight fetch, or
 * starts a new one whose coroutine writes the cache when it completes. The cached and pending
 * entries are shared state, and every read and write of them happens under `mutex`.
 * `scheduleRefresh` re-arms a delayed refresh on each read so that the cache is refilled shortly
 * before it expires.
 */
package dramerex

import android.os.SystemClock
import app.core.ag2
import app.core.gg2
import app.core.hh2
import app.core.hk2
import app.core.o60
import app.core.oh2
import app.core.oz2
import app.core.rg2
import app.core.wv1
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * `stateLock` is used as a monitor only to read `isInBackground`, while `flags` is re-read through
 * `readCacheConfig` on every decision.
 */
internal abstract class CachingSignalSource(
    private val context: hh2,
    private val scope: CoroutineScope,
    private val signalProvider: AdRequestFactory,
    private val flags: CsrbConfig,
    private val stateLock: ActivityHolder,
) : gg2(), oh2 {

    /** Guards the cached and pending signals. */
    internal val mutex = Mutex()

    /**
     * Written only by the fetch coroutine in `startFetch`: it is set on success and cleared to
     * null on any other result. It is kept after expiry so it can still be served as stale.
     */
    private var cachedSignal: CachedSignal? = null

    /**
     * Non-null while a fetch is in flight, so concurrent readers share one deferred instead of
     * fetching twice. `startFetch` creates it with an infinite expiration.
     */
    private var pendingSignal: PendingSignal? = null

    /**
     * Non-null while a refresh is waiting on its delay, which keeps at most one delay job
     * scheduled at a time.
     */
    private var refreshJob: Job? = null

    /**
     * Starts a background refresh scheduling job.
     *
     * In order to avoid scheduling multiple refresh jobs a `refreshJob` strong reference handles the
     * active job.
     */
    private fun scheduleRefresh() {
        val isInBackground = synchronized(stateLock) { stateLock.isInBackground }

        // A refresh is armed only if automatic refreshes are on and none is waiting. It is also
        // armed only if the app is in the foreground or background refresh is enabled.
        if (
            (!isInBackground || readCacheConfig().backgroundRefreshEnabled) &&
                readCacheConfig().automaticRefreshesEnabled &&
                refreshJob == null
        ) {
            val cached = cachedSignal
            val timeUntilExpiration =
                if (cached != null) {
                    cached.expirationTime -
                        SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS)
                } else {
                    readCacheConfig().ttl
                }
            // For example, with a cache expiring at 100 s of elapsed realtime, a current time of
            // 95 s and a 2 s buffer, the delay is 3 s. With nothing cached and the 30 s default
            // ttl with a 0 ms buffer, the delay is 30 s. A negative result makes `delay` return at
            // once.
            val delayAmount = timeUntilExpiration - readCacheConfig().refreshBuffer
            refreshJob =
                scope.launch {
                    delay(delayAmount)
                    // The job is cleared before `readCachedSignals` runs so that the
                    // `scheduleRefresh` call inside it can arm the next refresh; otherwise the
                    // refresh chain would stop after one run.
                    refreshJob = null
                    readCachedSignals()
                }
        }
    }

    final override suspend fun c(): ag2 {
        val spanConfig = SpanConfig(SpanAttributes(), SpanEvents(), SpanLinks(), SpanSampler())
        // A span is opened as a child through `Tracing` when a span is already active, and
        // otherwise through `signalProvider` with the default span config.
        val span =
            if (Tracing.context().span != null) {
                Tracing.startSpan(CuiName.CUI_NAME_SIGNAL, o60.a, true)
            } else {
                AdRequestFactory.startSpan(signalProvider, CuiName.CUI_NAME_SIGNAL, o60.a, spanConfig)
            }
        return span.use {
            try {
                val cacheState: CacheState
                val signal: CacheEntry
                // The cache state is sampled and the entry is chosen in one locked section, so the
                // reported state matches the entry that is served.
                mutex.withLock {
                    scheduleRefresh()
                    cacheState = getSignalState(cachedSignal, pendingSignal)
                    val cached = cachedSignal
                    if (cached != null && (!cached.isExpired() || readCacheConfig().staleResultsEnabled)) {
                        signal = cached
                    } else {
                        val pending = pendingSignal
                        if (pending != null && !pending.isExpired()) {
                            signal = pending
                        } else {
                            // The new pending entry is stored so that reads arriving before the
                            // fetch finishes await the same deferred.
                            val newPending = startFetch()
                            signal = newPending
                            pendingSignal = newPending
                        }
                    }
                }
                Tracing.currentSpan().state().signalCacheEvent =
                    SignalCacheEvent(a(), cacheState, toProto())
                val result: ag2 =
                    try {
                        // Awaiting happens after the lock is released because the fetch coroutine
                        // takes `mutex` before it completes. `Mutex` is not reentrant, so awaiting
                        // inside `withLock` would never finish.
                        when (signal) {
                            is CachedSignal -> AdSuccessResult(signal.signal)
                            is PendingSignal -> signal.deferred.await()
                        }
                    } catch (e: Exception) {
                        val currentSpan = Tracing.currentSpan()
                        currentSpan.state().isSuccessful = false
                        currentSpan.setError(e)
                        AdFailureResult(e)
                    }
                if (result is AdErrorResult) {
                    ErrorReporter.report(result, false)
                }
                result
            } catch (e: Throwable) {
                span.recordException(e)
                if (e is hk2) {
                    throw e
                }
                if (e !is wv1 && e !is CancellationException) {
                    span.setError(e)
                }
                if (e is wv1) {
                    throw AdTimeoutException(e)
                }
                if (e is CancellationException) {
                    throw AdCancellationException(e)
                }
                if (e is AdException) {
                    throw e
                }
                throw AdInternalException(e)
            }
        }
    }

    @Throws(AdInternalException::class)
    override suspend fun h(): ag2 {
        // This warms the cache only when initialization is enabled by flag; it returns success
        // either way without waiting for the fetch.
        if (readCacheConfig().initializationEnabled) {
            readCachedSignals()
        }
        return AdSuccessResult(Unit)
    }

    /**
     * Returns the cached signal when it is still usable, otherwise starts a new fetch if none is
     * pending and returns null.
     */
    @Throws(AdInternalException::class)
    open suspend fun readCachedSignals(): rg2? {
        // Returning from inside `withLock` releases the mutex, so the cached path holds the lock
        // while it records the span event.
        mutex.withLock {
            scheduleRefresh()
            val cached = cachedSignal
            if (cached != null && (!cached.isExpired() || readCacheConfig().staleResultsEnabled)) {
                val spanConfig = SpanConfig(SpanAttributes(), SpanEvents(), SpanLinks(), SpanSampler())
                val span =
                    if (Tracing.context().span != null) {
                        Tracing.startSpan(CuiName.CUI_NAME_SIGNAL, o60.a, true)
                    } else {
                        AdRequestFactory.startSpan(
                            signalProvider,
                            CuiName.CUI_NAME_SIGNAL,
                            o60.a,
                            spanConfig,
                        )
                    }
                return span.use {
                    try {
                        // This branch is reached with an expired entry only when stale results are
                        // enabled, and such an entry is reported as STALE.
                        val cacheState =
                            if (cached.isExpired()) CacheState.STALE else CacheState.CACHED
                        Tracing.currentSpan().state().signalCacheEvent =
                            SignalCacheEvent(a(), cacheState, toProto())
                        val signal = cached.signal
                        if (signal is AdErrorResult) {
                            ErrorReporter.report(signal, false)
                        }
                        signal
                    } catch (e: Throwable) {
                        span.recordException(e)
                        if (e is hk2) {
                            throw e
                        }
                        if (e !is wv1 && e !is CancellationException) {
                            span.setError(e)
                        }
                        if (e is wv1) {
                            throw AdTimeoutException(e)
                        }
                        if (e is CancellationException) {
                            throw AdCancellationException(e)
                        }
                        if (e is AdException) {
                            throw e
                        }
                        throw AdInternalException(e)
                    }
                }
            }
            val pending = pendingSignal
            // When nothing usable is cached, a fetch starts only if none is in flight. This means
            // many callers produce one fetch.
            if (pending == null || pending.isExpired()) {
                pendingSignal = startFetch()
            }
        }
        // The result is null even when a fetch was just started, so callers of this method never
        // wait for the fetch.
        return null
    }

    /** Fetches and caches a new signal. */
    private fun startFetch(): PendingSignal {
        val job =
            scope.async(Dispatchers.Default) {
                val result = j()
                // The result becomes the cached signal until its ttl ends, and the fetch is no
                // longer pending, so a later read after expiry fetches again.
                mutex.withLock {
                    cachedSignal =
                        if (result is AdSuccessResult) {
                            // The expiration is measured on the elapsed-realtime clock used by
                            // `isExpired` checks. For example, 50,000 ms of elapsed realtime plus
                            // a 30 s ttl gives an expiration at 80 s.
                            val expirationTime =
                                SystemClock.elapsedRealtime().toDuration(DurationUnit.MILLISECONDS) +
                                    readCacheConfig().ttl
                            CachedSignal(result.value, context, expirationTime)
                        } else {
                            null
                        }
                    // Clearing the pending entry in the same locked step as the cache write means
                    // a reader never sees both empty while a result is being stored.
                    pendingSignal = null
                }
                result
            }
        // This is returned immediately with the deferred already running, and the caller stores it
        // as `pendingSignal`.
        return PendingSignal(job, context, Duration.INFINITE)
    }

    /** Reads the cache configuration from flags. */
    private fun readCacheConfig(): CacheConfig {
        // The config is rebuilt from flags on every call, so flag changes apply on the next read.
        // The value of `a()` is passed to every lookup.
        val cw = a()

        return CacheConfig(
            ttl =
                oz2.c(
                    flags.get(
                        "gads:caching_signal_source_ttls_ms",
                        CsrbConfig.SIGNAL_ENABLED_DEFAULTS,
                        FlagKeys.SIGNAL_MAP,
                    ),
                    CsrbConfig.SIGNAL_ENABLED_DEFAULTS,
                    cw,
                    flags.get(
                        "gads:default_signal_ttl",
                        30.seconds,
                        FlagKeys.DURATION,
                    ),
                ),
            automaticRefreshesEnabled =
                oz2.n(
                    flags.get(
                        "gads:caching_signal_source_automatic_refreshes",
                        CsrbConfig.SIGNAL_ENABLED_FLAGS,
                        FlagKeys.SIGNAL_MAP,
                    ),
                    CsrbConfig.SIGNAL_ENABLED_FLAGS,
                    cw,
                ),
            refreshBuffer =
                oz2.c(
                    flags.get(
                        "gads:caching_signal_source_refresh_buffers_ms",
                        CsrbConfig.SIGNAL_RETRY_COUNTS,
                        FlagKeys.SIGNAL_MAP,
                    ),
                    CsrbConfig.SIGNAL_RETRY_COUNTS,
                    cw,
                    0.milliseconds,
                ),
            staleResultsEnabled =
                oz2.n(
                    flags.get(
                        "gads:caching_signal_source_stale_results_enabled",
                        CsrbConfig.SIGNAL_TIMEOUTS,
                        FlagKeys.SIGNAL_MAP,
                    ),
                    CsrbConfig.SIGNAL_TIMEOUTS,
                    cw,
                ),
            initializationEnabled =
                oz2.n(
                    flags.get(
                        "gads:caching_signal_source_initialization_enabled",
                        CsrbConfig.SIGNAL_ABTEST_FLAGS,
                        FlagKeys.SIGNAL_MAP,
                    ),
                    CsrbConfig.SIGNAL_ABTEST_FLAGS,
                    cw,
                ),
            backgroundRefreshEnabled =
                oz2.n(
                    flags.get(
                        "gads:caching_signal_source_background_refresh_enabled",
                        CsrbConfig.SIGNAL_DISABLED_FLAGS,
                        FlagKeys.SIGNAL_MAP,
                    ),
                    CsrbConfig.SIGNAL_DISABLED_FLAGS,
                    cw,
                ),
        )
    }

    fun toProto(): SignalType {
        // The proto field `enabled` carries the automatic-refresh setting, and the field `fresh`
        // carries the stale-results setting.
        val cacheConfig = readCacheConfig()
        val signalType: SignalType =
            SignalType.newBuilder()
                .setEnabled(cacheConfig.automaticRefreshesEnabled)
                .setFresh(cacheConfig.staleResultsEnabled)
                .build()

        return signalType
    }

    /**
     * Returns the signal state, which indicates the status of the caching signal source via proto.
     */
    private fun getSignalState(
        cachedSignal: CachedSignal?,
        pendingSignal: PendingSignal?,
    ): CacheState =
        if (cachedSignal != null && !cachedSignal.isExpired()) {
            CacheState.CACHED
        } else if (cachedSignal != null && cachedSignal.isExpired() && readCacheConfig().staleResultsEnabled) {
            CacheState.STALE
        } else if (pendingSignal != null) {
            CacheState.UPDATING
        } else {
            CacheState.EXPIRED
        }
}
