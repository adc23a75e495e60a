/*
 * Loads an ad into a WebView through three suspend entry points that all funnel into
 * resolveAdInternal. That method fetches a user agent from the ReportUploader, starts the WebView
 * via the validator, then hands every argument to a WebViewInitializer run on ioDispatcher.
 * resolveAd fixes the flags for a plain load and post-processes the result. resolveAdRequest
 * supplies fresh trace metadata and leaves config and the impression reader null.
 */
package dramerex

import android.content.Context
import app.core.LoadResult
import app.core.NetworkClient
import app.core.ReportUploader
import app.core.TaskHolder
import app.core.UnreachableBranch
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class AdLoader3(
    val context: Context,
    initDispatcher: CoroutineContext,
    val mainScope: TaskHolder,
    val backgroundScope: TaskHolder,
    val ioDispatcher: CoroutineContext,
    val configStore: AdRequestFactory,
    val cacheStore: ClientConfig,
    val tracker: Logger2,
    val errorReporter: AdViewConfig,
    val dispatcher: ReportUploader,
    val signalCollector: AdCallback,
    val requestBuilder: SessionHolder,
    val responseParser: CsrbConfig,
    val networkClient: AdNetworkClient,
    val clock: NetworkClient,
    val validator: WebViewStartupWorker,
    val logger: CacheStore,
    val eventBus: AdResponseHandler
) {
    var adResponse: AdInspectorController? = null

    suspend fun resolveAd(
        size: WebViewSize,
        traceMetaSet: TraceMetaSet,
        config: AdLoaderConfig,
        sequenceCounter: SequenceCounter,
        impressionDataReader: ImpressionDataReader
    ): Any? {
        // The cast throws ClassCastException if the initializer returns anything that is not a
        // LoadResult.
        val result = resolveAdInternal(
            size = size,
            traceMetaSet = traceMetaSet,
            config = config,
            gmsgDispatcher = null,
            isPopulation = false,
            sequenceCounter = sequenceCounter,
            impressionDataReader = impressionDataReader,
            isTest = false
        ) as LoadResult

        // Results carrying a code are returned unchanged, so failures skip the WebView step below.
        if (result is ResultWithCode) {
            return result
        }
        // Any other non-success outcome is treated as impossible: fail() is called, and null is
        // returned if it comes back.
        if (result !is SuccessResult) {
            UnreachableBranch.fail()
            return null
        }
        // A success must hold a WebViewWrapper. WebViewActionLambda then works on it on
        // ioDispatcher, and its result becomes the return value.
        val wrapper = result.value as WebViewWrapper
        return withContext(ioDispatcher, WebViewActionLambda(wrapper, null, 9))
    }

    suspend fun resolveAdInternal(
        size: WebViewSize,
        traceMetaSet: TraceMetaSet,
        config: AdLoaderConfig?,
        gmsgDispatcher: GmsgDispatcher?,
        isPopulation: Boolean,
        sequenceCounter: SequenceCounter,
        impressionDataReader: ImpressionDataReader?,
        isTest: Boolean
    ): Any? {
        // The user agent is read before switching dispatchers. A non-String result throws here,
        // before startWebView runs.
        val userAgent = dispatcher.fetchUserAgent() as String
        this.validator.startWebView()

        return withContext(
            context = this.ioDispatcher,

            block = WebViewInitializer(
                this,
                isTest,
                gmsgDispatcher,
                traceMetaSet,
                sequenceCounter,
                impressionDataReader,
                isPopulation,
                config,
                userAgent,
                size,
                null
            )
        )
    }

    suspend fun resolveAdRequest(
        size: WebViewSize,
        gmsgDispatcher: GmsgDispatcher?,
        isPopulation: Boolean,
        sequenceCounter: SequenceCounter,
        isTest: Boolean
    ): Any? {
        return resolveAdInternal(
            size = size,
            traceMetaSet = TraceMetaSet(
                    requestTraceMeta = PublisherRequestTraceMeta(),
                    webViewTraceMeta = InternalRequestTraceMeta(),
                    renderTraceMeta = RenderTraceMeta(),
                    sdkSaiTraceMeta = AdSessionSettings()),
            config = null,
            gmsgDispatcher = gmsgDispatcher,
            isPopulation = isPopulation,
            sequenceCounter = sequenceCounter,
            impressionDataReader = null,
            isTest = isTest
        )
    }
}
