/*
 * Loads a publisher ad by turning stored request data and view options into an inner ad request
 * and running it through a freshly built request pipeline. handleResponse first reads the
 * publisher id from the server config into innerAdUnitId and fires onInnerAdUnitIdSet. It then
 * builds the extras and the request. It configures a new RequestBuilder, builds it and awaits its
 * fetcher. A successful result is wrapped as a publisher response, and an error is returned
 * unchanged.
 */
package dramerex

import core.AdRequestData
import core.AdResult
import core.AdViewOptions
import core.AvailableAdsUrlGetter
import core.InnerAdRequest
import core.PublisherAdResponse
import core.ResponseHolder
import core.SlotSize
import core.UrlFactory
import core.awaitResult
import java.util.LinkedHashMap

/**
 * Ad loader that builds the inner ad request and runs it through the request pipeline.
 */
internal class PublisherAdLoader constructor(
    private val requestBuilderP: RequestBuilderFactory,
    adRequestInfo: AdRequestInfo,
    adDataContainer: AdRequestData,
    paramsDivider: AdSlotInfo,
    timeoutMs: Long,
    moduleVersion: Int,
    publisherRequestConfig: AdFormatConfig,
    parentTask: TaskHolder,
    publisherRequestTrace: PublisherRequestTraceMeta,
    adDecoder: String,
    private val doBatchAdRequest: Boolean,
    private val shouldPrefetch: Boolean,
    private val webPartialPayloadBuilder: AdViewOptions,
    private val availableAdsURLGetter: AvailableAdsUrlGetter,
    urlFactory: UrlFactory,
    private val listener: AdFormat,
    private val failedBinaryPromise: AdEntryStore,
    asyncParserProvider: AsyncParserProvider
) : BaseAdLoader(
    adRequestInfo,
    adDataContainer,
    paramsDivider,
    timeoutMs,
    moduleVersion,
    publisherRequestConfig,
    parentTask,
    publisherRequestTrace,
    adDecoder,
    asyncParserProvider.get() as AsyncParser
) {

    override suspend fun handleResponse(otFirstPartyUrl: Boolean): AdResult {
        val cfg = this.formatConfig
        val serverConfig = cfg.serverConfig

        // Extract publisher ID value
        val staticPublisherId = serverConfig.getField("pubid").asString()
        // The id is stored before onInnerAdUnitIdSet runs and is read back from innerAdUnitId when
        // the InnerAdRequest is built.
        innerAdUnitId = staticPublisherId
        onInnerAdUnitIdSet()

        val defaultParameters = createAdMobAdapterExtras()
        val requestInfo = this.adRequestData
        // The mediation extras are copied into a new map, so the request data's own map is not
        // changed. put replaces any existing entry under the adapter key with defaultParameters.
        val customExtras = LinkedHashMap(requestInfo.mediationExtras).apply {
            put("com.google.ads.mediation.admob.AdMobAdapter", defaultParameters)
        }
        val formattedNetworkExtras = formatNetworkExtras(defaultParameters, customExtras)

        // Falls back to the first configured size when the options give no requested size. For
        // example, with sizes [(320, 50)] the slot is SlotSize(320, 50). An empty sizes list
        // throws IndexOutOfBoundsException here.
        val adUnitIdToUse = webPartialPayloadBuilder.requestedSize()
            ?: SlotSize(cfg.sizes[0].width, cfg.sizes[0].height)

        val partialPayload = InnerAdRequest(
            innerAdUnitId,
            requestInfo.content,
            requestInfo.targetingData,
            requestInfo.platformData,
            defaultParameters,
            requestInfo.extraData,
            requestInfo.intExtras,
            customExtras,
            requestInfo.requestOptions,
            adUnitIdToUse,
            listOf(adUnitIdToUse),
            webPartialPayloadBuilder.startTimeMs(),
            webPartialPayloadBuilder.extraOptions()
        )

        // A new holder is made per call and handed to the builder only, so responses never share
        // one across requests.
        val targetUrl = ResponseHolder()

        // Construct request builder from pre-provided builder
        val createdRequestBuilder = requestBuilderP.builderProvider.get() as RequestBuilder
        createdRequestBuilder.networkExtras = formattedNetworkExtras
        createdRequestBuilder.slotInfo = slotInfo
        createdRequestBuilder.requestScope = adRequestInfo.requestScope
        createdRequestBuilder.requestContext = adRequestInfo.requestContext
        createdRequestBuilder.batchRequest = doBatchAdRequest
        createdRequestBuilder.innerAdRequest = partialPayload
        createdRequestBuilder.prefetch = shouldPrefetch
        createdRequestBuilder.availableAdsUrlGetter = availableAdsURLGetter
        createdRequestBuilder.responseHolder = targetUrl
        createdRequestBuilder.requestTracker = requestTracker
        // Marks the request as a publisher request and, further down, not a mediation request.
        createdRequestBuilder.isPublisherRequest = true
        createdRequestBuilder.adFormat = listener
        createdRequestBuilder.adEntryStore = failedBinaryPromise
        createdRequestBuilder.isMediationRequest = false

        val defaultRequestInitializerMapRef = createdRequestBuilder.build()
        val ipvLazyProvider = defaultRequestInitializerMapRef.adFetcherProvider
        val fetchAdapterAsyncProvider = (ipvLazyProvider.get() as AdFetcher).fetch()

        // Suspends until the fetch finishes. A result that is not an AdResult fails this cast with
        // ClassCastException.
        val resultWrapper = fetchAdapterAsyncProvider.awaitResult().result as AdResult

        // Only success is rewrapped, as AdSuccessResult(PublisherAdResponse(original)).
        return when (resultWrapper) {
            is AdSuccessResult -> AdSuccessResult(PublisherAdResponse(resultWrapper))
            is AdErrorResult -> resultWrapper
        }
    }
}
