/*
 * Loads an ad through a signal source after building a request whose extras are filed under the
 * adapter class name key. It reads its ad unit id from the adapter config, prepares and builds the
 * request with the base class helpers, and passes the request with its test-mode, format and store
 * settings to the source. A success is rewrapped in a ResultWrapper, and errors pass through
 * unchanged.
 */
package dramerex

import android.os.Bundle
import app.core.AdRequestParams
import app.core.AdResult
import app.core.ResultWrapper
import java.util.LinkedHashMap

class AdMobSignalCollector(
    val signalSource: AdRequestLoader,
    requestInfo: AdRequestInfo,
    requestParams: AdRequestParams,
    slotInfo: AdSlotInfo,
    timeoutMs: Long,
    caseIndex: Int,
    adConfig: AdFormatConfig,
    taskHolder: TaskHolder,
    timeSource: ContextHolder,
    innerAdUnitId: String,
    val enableTestMode: Boolean,
    val requestConfig: AdFormat,
    val adMobConfig: AdEntryStore,
    dependencies: Provider<SequenceCounter>,
) : BaseAdLoader(
    requestInfo,
    requestParams,
    slotInfo,
    timeoutMs,
    caseIndex,
    adConfig,
    taskHolder,
    timeSource,
    innerAdUnitId,
    dependencies.get()
) {

    override suspend fun collectSignals(flag: Boolean): AdResult {
        // The id comes from the config's pubid entry and replaces the constructor's value before
        // prepareRequest runs, so the prepared request uses it.
        val adUnitId: String = adapterConfig.context.get("pubid").asString
        this.innerAdUnitId = adUnitId
        prepareRequest()
        val extras = getRequestExtras()
        // Copying the network extras into a new map adds the adapter entry without changing
        // requestInfo's own map; insertion order is kept, and an existing entry under the same key
        // is overwritten.
        val extrasMap: MutableMap<String, Bundle> = LinkedHashMap(requestInfo.networkExtras)
        extrasMap["com.google.ads.mediation.admob.AdMobAdapter"] = extras
        val adRequest = createAdRequest(extras, extrasMap)
        val loadResult = signalSource.loadAd(
            adRequest,
            context,
            adConfig,
            enableTestMode,
            timeoutMs,
            requestConfig,
            adMobConfig
        ).result as AdResult
        return when (loadResult) {
            is AdSuccessResult -> {
                AdSuccessResult(ResultWrapper(loadResult))
            }
            is AdErrorResult -> {
                loadResult
            }
        }
    }
}
