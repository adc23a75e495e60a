/*
 * Loads an ad through a MediationAdapter, adding adapter-specific extras on top of BaseAdLoader.
 * handleResponse reads "pubid" from the request info and prepares requests. It then builds an
 * extras map, creates the ad request and hands it to the adapter with the stored test flag,
 * placement and request config. The adapter's wrapped AdResult is either rewrapped as a success or
 * passed through as an error.
 */
package dramerex

import app.core.AdRequestParams
import app.core.AdResult
import app.core.ErrorReporter
import app.core.MapFactory
import app.core.ResponseWrapper
import app.core.SuccessWrapper

internal class AdMobAdLoader : BaseAdLoader {

    private val adapter: MediationAdapter
    private val isTest: Boolean
    private val placementConfig: AdFormat
    private val requestConfig: AdEntryStore

    constructor(
        adapter: MediationAdapter,
        requestInfo: AdRequestInfo,
        requestParams: AdRequestParams,
        adFormat: AdFormat2,
        j: Long,
        i: Int,
        adConfiguration: AdConfiguration,
        commonConfiguration: CommonConfiguration,
        eventScheduler: ServerTransaction,
        adUnitId: String,
        isTest: Boolean,
        placementConfig: AdFormat,
        requestConfig: AdEntryStore,
        provider: Provider<LoaderService>
    ) : super(
        requestInfo,
        requestParams,
        adFormat,
        j,
        i,
        adConfiguration,
        commonConfiguration,
        eventScheduler,
        adUnitId,
        provider.get()
    ) {
        this.adapter = adapter
        this.isTest = isTest
        this.placementConfig = placementConfig
        this.requestConfig = requestConfig
    }

    override suspend fun handleResponse(enabled: Boolean): Any? {
        val dataSource = requestInfo.eventListenerProvider
        innerAdUnitId = dataSource.getMember("pubid").asString()
        prepareRequests()
        val admobExtras = getRequestExtras()
        val extrasMap = MapFactory.toMutableMap(requestOptions.networkExtras)
        // Setting this key replaces any entry already stored under the same key in the network
        // extras.
        extrasMap["com.google.ads.mediation.admob.AdMobAdapter"] = admobExtras
        val adRequest = createAdRequest(admobExtras, extrasMap)
        val response = adapter.loadAd(adRequest, session, params, this.isTest, timeoutMillis, placementConfig, requestConfig)

        // The adapter must return a ResponseWrapper whose value is an AdResult; anything else
        // fails here with a ClassCastException.
        val adResult = (response as ResponseWrapper).value as AdResult
        if (adResult is AdSuccessResult) {
            // A success is rewrapped around a SuccessWrapper, while an AdErrorResult passes through
            // unchanged.
            return AdSuccessResult(SuccessWrapper(adResult))
        }

        if (adResult is AdErrorResult) {
            return adResult
        }

        // Any other AdResult subtype ends here, and null is returned only if this call returns
        // normally.
        ErrorReporter.throwNoWhenBranchMatched()
        return null
    }
}
