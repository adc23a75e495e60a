/*
 * Runs a mediation fill, in which a number of worker coroutines take ad configs from a shared
 * queue, load each one through the first usable adapter, and keep the success with the lowest
 * config index. All shared state is guarded by stateMutex: the queue, the configs in flight, the
 * busy source names, the best result and the exclusive gate. Taking an exclusive config swaps
 * currentTimeout for an open Job, which holds other workers in awaitNextConfig until that config
 * ends or nothing better is left. requestAds sets serverTransaction before runFillLoop reads it.
 */
package dramerex

import android.os.SystemClock
import app.core.ag2
import app.core.ba0
import app.core.df3
import app.core.hh2
import app.core.hk2
import app.core.j13
import app.core.sl2
import app.core.wv1
import app.core.xu
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class AdFillLoader(
    private val scope: CoroutineScope,
    private val dispatcher: xu,
    private val adRequester: RequestThrottler,
    private val fillMutex: hh2,
    private val adLoader: MediationSession,
    private val configResolver: sl2,
) {
    private val stateMutex = Mutex()

    /**
     * Source names of configs now loading, so nextConfig never starts two configs that share a
     * source name at once.
     */
    private val usedNames = HashSet<String>()
    /**
     * Configs taken but not finished, which hasPendingBetterConfig still counts as possible
     * winners.
     */
    private val usedAdConfigs = ArrayList<AdFormatConfig>()
    /**
     * Filled by prepareConfigs with a copy, so removing entries leaves the response list
     * untouched.
     */
    private lateinit var remainingAdConfigs: MutableList<AdFormatConfig>

    // Completed unless an exclusive config is loading; workers wait on it before taking the next config.
    private var currentTimeout: CompletableJob = Job().apply { complete() }

    private lateinit var serverTransaction: ServerTransaction

    private var bestResult: AdSuccessResult? = null
    /**
     * Config index of bestResult, where a lower index wins and MAX_VALUE means no success yet.
     */
    private var bestPriority = Int.MAX_VALUE
    /**
     * True only when the best result came from an immediate config, otherwise runFillLoop marks it
     * selected after all workers end.
     */
    private var isBestResultReady = false

    @Throws(MediationInternalException::class)
    suspend fun requestAds(serverTransaction: ServerTransaction): ag2 {
        val cui =
            Tracing.startSpan(
                CuiName.CUI_NAME_ADREQUEST_MEDIATION,
                listOf("Mediation"),
                true,
            )

        cui.use {
            try {
                val totalConfigs = serverTransaction.response.adConfigs
                Tracing.current().session.requestInfo.adSourceCount = totalConfigs.size

                // An empty config list clears the ad unit in the throttler instead of recording a
                // request.
                if (totalConfigs.isEmpty()) {
                    adRequester.clearAdUnit(serverTransaction.request.adRequest.adUnitId())
                } else {
                    adRequester.recordRequest(
                        serverTransaction.request.adRequest.adUnitId(),
                    )
                }

                this.serverTransaction = serverTransaction
                val result = runFillLoop()
                if (result is FailedAdResult) {
                    FailureLogger.log(result, false)
                }
                return result
            } catch (e: Throwable) {
                cui.recordThrowable(e)
                if (e is hk2) {
                    throw e
                }
                if (e !is wv1 && e !is CancellationException) {
                    cui.markFailed(e)
                }
                if (e is wv1) {
                    throw MediationTimeoutException(e)
                }
                if (e is CancellationException) {
                    throw MediationCancelledException(e)
                }
                if (e is MediationException) {
                    throw e
                }
                throw MediationInternalException(e)
            }
        }
    }

    private suspend fun runFillLoop(): ag2 {
        prepareConfigs()

        // At least one worker runs even if the setting is zero or negative, and a setting of 3
        // gives three workers sharing one queue.
        val maxConcurrentLoads = maxOf(1, serverTransaction.response.settings.maxConcurrentLoads)
        // coroutineScope returns only after every worker has returned, so the best result read
        // below is final.
        coroutineScope {
            repeat(maxConcurrentLoads) {
                launch { runWorker() }
            }
        }
        adLoader.onMediationFinished()

        val best = stateMutex.withLock { bestResult }
        val isReady = stateMutex.withLock { isBestResultReady }
        if (!isReady) {
            val pendingAd = best?.ad as ba0?
            val validated = if (pendingAd == null) null else df3.u(pendingAd)
            ((validated as? AdSuccessResult)?.ad as j13?)?.a()?.loadInfo?.isSelected = true
        }

        // Without any success the result is error code 2 carrying describeFill.
        return best ?: AdErrorResult(2, describeFill())
    }

    // Takes configs one after another until none is left worth loading.
    private suspend fun runWorker() {
        while (true) {
            val config = awaitNextConfig() ?: return
            val result = loadAdConfig(config)

            stateMutex.withLock {
                if (config.isExclusive) {
                    currentTimeout.complete()
                }
                usedAdConfigs.remove(config)
                usedNames.remove(config.sourceName)

                // With the best at index 2, a success at index 1 replaces it and one at index 3 is
                // dropped; a non-immediate success counts only if df3.u gives a success for its
                // ad.
                if (result is AdSuccessResult && config.configIndex < bestPriority) {
                    if (config.isImmediate) {
                        bestPriority = config.configIndex
                        bestResult = result
                        isBestResultReady = true
                    } else if (df3.u(result.ad as ba0) is AdSuccessResult) {
                        bestPriority = config.configIndex
                        bestResult = result
                        isBestResultReady = false
                    }
                }

                // The lock is still held here, so waiting workers are released from a new coroutine.
                if (!hasPendingBetterConfig()) {
                    // Opening the gate lets held workers reach nextConfig, which then returns null
                    // and ends them.
                    scope.launch {
                        stateMutex.withLock { currentTimeout.complete() }
                    }
                }
            }
        }
    }

    /**
     * This loops because another exclusive config may replace the gate between the join and the
     * next check.
     */
    private suspend fun awaitNextConfig(): AdFormatConfig? {
        while (true) {
            stateMutex.withLock {
                if (currentTimeout.isCompleted) {
                    return nextConfig()
                }
            }
            // The join runs outside the lock so the finishing worker can take the lock and
            // complete the gate.
            val gate: Job = stateMutex.withLock { currentTimeout }
            gate.join()
        }
    }

    private suspend fun loadAdConfig(config: AdFormatConfig): ag2 {
        // Adapters are tried in adapterNames order, and one that is missing or whose b() is false
        // is skipped.
        val adapters = configResolver.a(serverTransaction, config)

        try {
            for (adapterName in config.adapterNames) {
                val adapter = adapters.a(adapterName)
                if (adapter == null || !adapter.b()) {
                    continue
                }

                adLoader.onAdSourceStarted(config)
                val startTime = SystemClock.elapsedRealtime()
                val result = adapter.a(adapterName, config.configIndex)
                val latency =
                    (SystemClock.elapsedRealtime() - startTime).toDuration(DurationUnit.MILLISECONDS)
                adLoader.loadAd(result, config, latency)
                return result
            }
        } catch (e: CancellationException) {
            val errorResult = AdErrorResult(2, describeFill())
            // Reported even though the load itself was cancelled.
            withContext(NonCancellable) {
                adLoader.loadAd(errorResult, config, Duration.ZERO)
            }
            // A cancelled worker stops; a cancellation of the adapter's load alone stays a no-fill.
            currentCoroutineContext().ensureActive()
            return errorResult
        }

        // This is reached when no adapter was usable, so it is reported as a no-fill with zero
        // latency.
        val errorResult = AdErrorResult(2, describeFill())

        adLoader.loadAd(errorResult, config, Duration.ZERO)

        return errorResult
    }

    private suspend fun prepareConfigs() {
        stateMutex.withLock {
            remainingAdConfigs = ArrayList(serverTransaction.response.adConfigs)
        }
        adLoader.onMediationStarted(serverTransaction)
    }

    // Whether a loading or remaining config could still beat the best result.
    private fun hasPendingBetterConfig(): Boolean =
        usedAdConfigs.any { it.configIndex < bestPriority } ||
            remainingAdConfigs.any { it.configIndex < bestPriority }

    private fun nextConfig(): AdFormatConfig? {
        val candidate =
            remainingAdConfigs.firstOrNull { config ->
                config.sourceName !in usedNames
            }

        // A config with the same index as the best still loads, so with bestPriority 4 an index of
        // 4 is taken and 5 returns null, which stops the worker.
        if (candidate == null || candidate.configIndex > bestPriority) {
            return null
        }

        usedAdConfigs += candidate
        remainingAdConfigs.remove(candidate)

        // Null or empty names are not tracked, so such configs never block each other.
        candidate.sourceName?.takeIf(String::isNotEmpty)?.let(usedNames::add)
        if (candidate.isExclusive) {
            // The open Job holds other workers until runWorker completes it once this config
            // finishes.
            currentTimeout = Job()
        }

        return candidate
    }

    private fun describeFill(): String {
        // Falls back to "No fill." when the settings give no reason.
        return serverTransaction.response.settings.noFillReason?.toString() ?: "No fill."
    }
}
