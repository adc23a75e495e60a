/*
 * Loads an ad through the AdMob mediation path and returns its outcome. It reads the publisher id
 * from the server settings, prepares requests, and files the request extras in the network extras
 * map under the AdMob adapter's class name. It then fills a load-component builder with the ad
 * request, the slot, both trace metas, the requests and the constructor's flags. Finally it runs
 * the built load task and suspends until the result stream yields an outcome.
 */
package dramerex

import app.core.AdRequestParams
import app.core.SuccessWrapper
import app.core.awaitResult
import app.core.toLinkedMap

/**
 * The base loader takes formatProvider.get() cast to SequenceCounter, so that provider must supply
 * that type.
 */
class AdMobSignalLoader(
    val requestProvider: LoadComponentFactory,
    context: AdRequestInfo,
    sessionInfo: AdRequestParams,
    networkClient: AdSlotInfo,
    component: Long,
    request: Int,
    signalsSource: AdFormatConfig,
    flagManager: FlagManager,
    debugSettings: TaskHolder,
    app: String,
    testMode: Boolean,
    debugSettings2: AdFormat,
    logger: AdEntryStore,
    formatProvider: InstanceProvider
) : BaseAdLoader(
    context,
    sessionInfo,
    networkClient,
    component,
    request,
    signalsSource,
    flagManager,
    debugSettings,
    app,
    formatProvider.get() as SequenceCounter
) {

    /**
     * Stores testMode, debugSettings2 and logger under the names the builder fields use in
     * handleResponse.
     */
    val isEnabled: Boolean = testMode
    val callback: AdFormat = debugSettings2
    val config: AdEntryStore = logger

    override suspend fun handleResponse(cachePath: Boolean): Any {
        val publisherId = serverConfig.settings.member("pubid").stringValue()
        // The publisher id becomes the inner ad unit id before prepareRequests runs, so request
        // preparation sees it.
        innerAdUnitId = publisherId
        prepareRequests()
        val requestExtras = getRequestExtras()

        val params = toLinkedMap(requestParams.networkExtras)

        // Extras handed to the AdMob mediation adapter.
        params.put("com.google.ads.mediation.admob.AdMobAdapter", requestExtras)

        val adRequest = createAdRequest(requestExtras, params)

        val builder = requestProvider.builderProvider.get() as LoadComponentBuilder
        builder.adRequest = adRequest
        builder.slotInfo = slotInfo
        builder.publisherRequestTraceMeta = requestInfo.publisherRequestTraceMeta
        builder.internalRequestTraceMeta = requestInfo.internalRequestTraceMeta
        builder.isEnabled = isEnabled
        builder.requests = requests
        // Debug logging is always on and preview always off here; isEnabled, from testMode, is the
        // only flag that varies.
        builder.logDebug = true
        builder.format = callback
        builder.entryStore = config
        builder.enablePreview = false

        val loadTask = builder.build().persistentCacheProvider.get() as AdLoadTask
        val resultStream = loadTask.load()
        val outcome = awaitResult(resultStream)

        // A success is rewrapped so the returned AdSuccessResult holds a SuccessWrapper around the
        // original result; an error result is returned unchanged.
        val result: Any = when (val adResult = outcome.result) {
            is AdSuccessResult -> {
                AdSuccessResult(SuccessWrapper(adResult))
            }

            is AdErrorResult -> {
                adResult
            }
        }
        return result
    }
}
