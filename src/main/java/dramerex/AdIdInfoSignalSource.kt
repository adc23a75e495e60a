/*
 * Supplies the ad ID info signal through the caching signal source base. generateSignal asks the
 * ad queue for advertising ID info, passes a queue error straight back and wraps anything else in
 * AdIdInfo. initialize runs the base initialization only when a flag allows it.
 */
package dramerex

import core.AdContext
import core.AdResult
import core.AdvertisingIdInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Signal source for generating [AdIdInfo].
 */
class AdIdInfoSignalSource(
    val adQueue: AdQueue,
    sessionHolder: SessionHolder,
    taskHolder: TaskHolder,
    loggerFactory: EventLoggerFactory,
    adContext: AdContext,
    coroutineScope: CoroutineScope,
) :
    CachingSignalSource(
        adContext,
        coroutineScope,
        loggerFactory,
        sessionHolder,
        taskHolder,
    ) {
    override fun signalType(): SignalType {
        return SignalType.AD_ID_INFO
    }

    override suspend fun generateSignal(): AdResult {
        // Runs the queue lookup as a separate coroutine in the base scope, then suspends until it
        // finishes.
        val result = scope.async(c.l60.a) { adQueue.getAdIdInfo() }.await()
        var info: AdvertisingIdInfo? = null
        // A null result skips the cast, so the signal still succeeds, as AdIdInfo(null).
        if (result != null) {
            if (result is AdErrorResult) {
                return result
            }
            // A non-null result that is not an error is expected to be an AdSuccessResult holding
            // AdvertisingIdInfo or null.
            info = (result as AdSuccessResult).value as AdvertisingIdInfo?
        }
        return AdSuccessResult(AdIdInfo(info))
    }

    /**
     * Runs the base initialization only when ad ID init from the signal source is enabled.
     */
    @Throws(SignalCollectionException::class)
    override suspend fun initialize(): AdResult {
        // The flag defaults to false, so when it is unset, base initialization is skipped and
        // success is reported.
        if (flags.getFlag("gads:ad_id_init_from_signal_source_enabled", false, FlagKeys.booleanReader)) {
            return super.initialize()
        }
        return AdSuccessResult(Unit)
    }
}
