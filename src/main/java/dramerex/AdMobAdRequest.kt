/*
 * Loads one ad through a builder chain and converts the awaited result into an Outcome.
 * fetchAdResult first reads `pubid` from the request metadata and stores it as the inner ad unit
 * id. It then merges the request id into the network extras and packs the request parameters and
 * settings into a ResolvedAdRequest. It fills a builder from the factory and awaits the loader's
 * response. loadAd wraps a success and passes a failure through unchanged.
 */
package dramerex

import core.AdLoadResult
import core.AdResponses
import core.Outcome
import core.RequestParams
import core.RequestSettings
import core.RequestSource
import core.ResolvedAdRequest

/** [AdMobAdRequest] is a subclass of [AdRequest] that specializes in requesting AdMob ads. */
internal class AdMobAdRequest(
  private val requestFactory: AdRequestComponentFactory,
  requestInfo: RequestInfo,
  requestParams: RequestParams,
  adSlot: AdSlot,
  timeout: Long,
  retryCount: Int,
  timeSource: Clock,
  taskHolder: TaskHolder,
  serverTransaction: ServerTransaction,
  innerAdUnit: String,
  private val testMode: Boolean,
  private val format: AdFormat,
  private val settings: RequestSettings,
  private val adType: Int,
  private val isConsentSourcedNpa: Boolean,
  private val requestSource: RequestSource,
  private val initialRequestOptions: InitialRequestOptions,
  sequence: CallbackSequence,
) :
  AdRequest(
    requestInfo,
    requestParams,
    adSlot,
    timeout,
    retryCount,
    timeSource,
    taskHolder,
    serverTransaction,
    innerAdUnit,
    sequence,
  ) {

  /**
   * A success is wrapped twice: its value goes into an AdLoadResult, which is itself wrapped in a
   * new OutcomeSuccess. Failures are returned as they are, and any other Outcome subtype throws.
   */
  override suspend fun loadAd(refresh: Boolean): Outcome {
    return when (val res = fetchAdResult(refresh)) {
      is OutcomeSuccess -> OutcomeSuccess(AdLoadResult(OutcomeSuccess(res.value)))

      is OutcomeFailure -> res

      else -> throw NoWhenBranchMatchedException()
    }
  }

  /**
   * `refresh` is accepted but never read, so refreshing and first loads build identical requests.
   */
  @Suppress("UNUSED_PARAMETER")
  private suspend fun fetchAdResult(refresh: Boolean): Outcome {
    val pubid = requestMetadata.payload.y("pubid").r()

    // This overwrites the inherited unit id. It must run before ResolvedAdRequest is built below,
    // because that object reads innerAdUnitId.
    innerAdUnitId = pubid

    prepareRequests()
    val requestId = getRequestExtras()
    val params = requestParams
    // toMutableMap copies the extras, so the caller's networkExtras map is left untouched. The
    // request id replaces any existing entry under the adapter key.
    val adMobExtras =
      params.networkExtras.toMutableMap().apply {
        put("com.google.ads.mediation.admob.AdMobAdapter", requestId)
      }
    // The same extras map feeds both the request options and the ResolvedAdRequest, so both carry
    // the same request id.
    val adRequestOptions = buildRequestOptions(requestId, adMobExtras)

    val adSettings =
      ResolvedAdRequest(
        innerAdUnitId,
        params.keywords,
        params.contentUrl,
        params.customTargeting,
        requestId,
        params.categoryExclusions,
        params.neighboringUrls,
        adMobExtras,
        params.requestAgent,
        settings.testDeviceIds(),
        settings.contentUrls(),
        settings.isTestRequest(),
        settings.childDirectedTreatment(),
        settings.maxAdContentRating(),
        settings.underAgeOfConsent(),
        settings.personalizationState(),
        settings.isAppMuted(),
        settings.isPrefetch(),
        settings.privacyState(),
        settings.adapterNames(),
        settings.isCoppa(),
        false,
      )

    // Configures the request component for AdMob
    val bidRequest =
      requestFactory.builderProvider.get().apply {
        requestOptions = adRequestOptions
        // Inside apply, the builder's properties shadow this class's fields of the same name, so
        // the qualified `this` is needed to copy this request's values.
        adSlot = this@AdMobAdRequest.adSlot
        requestStats = requestInfo.requestStats
        latencyTracker = requestInfo.latencyTracker
        testMode = this@AdMobAdRequest.testMode
        mediationExtras = this@AdMobAdRequest.mediationExtras
        admobRequest = true
        mediationRequest = false
        format = this@AdMobAdRequest.format
        adRequest = adSettings
        adType = this@AdMobAdRequest.adType
        consentSourcedNpa = isConsentSourcedNpa
        requestSource = this@AdMobAdRequest.requestSource
        initialRequestOptions = this@AdMobAdRequest.initialRequestOptions
      }

    // awaitResult suspends until the loader's response completes.
    val bidResponse =
      bidRequest.build().adLoaderProvider.get().load()

    return AdResponses.awaitResult(bidResponse).outcome
  }
}
