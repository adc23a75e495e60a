/*
 * Loads a web-view ad in ordered stages and returns the built ad wrapped in a success payload. The
 * stages are: initialize the renderer under one trace, build a web-view module around the rendered
 * creative, bind a data source, fetch the content, and optionally append a query string to it. It
 * then loads that content into the web view under a second trace and attaches the web view on the
 * scheduler's dispatcher. Any AdErrorResult from a stage is returned at once, so later stages
 * never run. Both traced stages turn thrown errors into the same family of ad exceptions.
 */
package dramerex

import core.AdDataSourceImpl
import core.AdLoadPayload
import core.AdLoaderInterface
import core.AdRequestParams
import core.AdResult
import core.CoroutineUtils
import core.Lists
import app.core.ModuleBuilderBase
import core.NoTraceMeta
import core.PassThroughException
import app.core.Provider2
import app.core.TaskHolder
import core.TimedOutException
import app.core.ValueHolder
import java.util.concurrent.CancellationException

abstract class AbstractWebViewAdLoader(
    val sessionProvider: Provider2,
    val options: AdLoaderConfig,
    val creativeRenderer: RequestLoader,
    val scheduler: TaskHolder,
    val urlAppender: AdCallback,
    override val adState: FloatFlagHolder,
    requestInfo: AdRequestInfo,
    params: AdRequestParams,
    adSlot: AdSlotInfo,
    timeoutMillis: Long,
    adFormat: Int,
    adConfig: AdFormatConfig,
    displayOptions: CommonConfiguration,
    adUnit: ServerTransaction,
    placement: String,
    extraParams: SequenceCounter,
    impressionDataReader: ImpressionDataReader = ImpressionDataReader()
) : AbstractAdRequest(
    requestInfo,
    params,
    adSlot,
    timeoutMillis,
    adFormat,
    adConfig,
    displayOptions,
    adUnit,
    placement,
    extraParams,
    impressionDataReader
), AdLoaderInterface {

    /**
     * Returns true only when an inline ad exists and has either HTML or a deferred body, so a null
     * inlineAd gives false.
     */
    override fun hasAd(): Boolean {
        val k = adConfig.inlineAd
        return (k?.html != null) || (k?.bodyDeferred != null)
    }

    override suspend fun loadAd(forced: Boolean): AdResult {
        val renderResult = AdLoadSession.startTrace(
            CuiName.CUI_NAME_CREATIVE_WEBVIEW_INITIALIZATION,
            NoTraceMeta,
            true
        ).use { trace ->
            try {
                // The renderer is always requested with these same fixed values.
                val loaderParams = RequestParamsHolder(4, 0, 0, 14)
                val result = creativeRenderer.loadRenderer(
                    loaderParams,
                    requestInfo,
                    options,
                    extraParams,
                    impressionDataReader
                )
                // An error result is reported here but still returned, and the check after this
                // block then ends the load with it.
                if (result is AdErrorResult) {
                    AdEventLogger.report(result, false)
                }
                result
            } catch (e: Throwable) {
                // Every failure is recorded on the trace first. Only failures that are not
                // timeouts or cancellations go to reportFailure. A CancellationException is
                // therefore recorded, not reported, and is rethrown as AdCancelledException.
                trace.recordFailure(e)
                if (e is PassThroughException) {
                    throw e
                }
                if (e !is TimedOutException && e !is CancellationException) {
                    trace.reportFailure(e)
                }
                if (e is TimedOutException) {
                    throw AdTimeoutException(e)
                }
                if (e is CancellationException) {
                    throw AdCancelledException(e)
                }
                // An AdLoadException passes through unchanged, and any other throwable is wrapped.
                // For example, an IllegalStateException becomes AdInternalException.
                if (e is AdLoadException) {
                    throw e
                }
                throw AdInternalException(e)
            }
        }
        if (renderResult is AdErrorResult) {
            return renderResult
        }
        // This cast assumes that a non-error render result is an AdSuccessResult carrying a
        // RenderedCreative.
        val creative = (renderResult as AdSuccessResult).value as RenderedCreative
        val webView = creative.webView
        val session = sessionProvider.get() as ModuleBuilderBase
        val builder = createModuleBuilder(session, false) as WebViewModuleBuilder
        // All four builder fields are set before build() so that the module is created with the
        // web view and the render output.
        builder.webView = webView
        builder.config = options
        builder.renderResult = creative
        builder.renderInfo = creative
        val module = builder.build() as WebViewAdModule
        // Use the web view's own data source when available, otherwise wrap the web view.
        module.adapterSlot().bind(
            when (val ds = webView.dataSource) {
                is AdDataSourceImpl -> ds
                else -> NativeWebViewAdapter(webView)
            }
        )

        // The holder starts at 0 and is overwritten with the fetched content before any String
        // cast reads it.
        val htmlHolder = ValueHolder(0)
        val contentResult = fetchContent()
        if (contentResult is AdErrorResult) {
            return contentResult
        }
        htmlHolder.value = (contentResult as AdSuccessResult).value
        // The query is appended only when the module's URL policy allows it and the appender
        // yields a non-null query for this ad config.
        if (module.urlPolicy().shouldAppend(webView, true)) {
            val query = urlAppender.queryFor(adConfig)
            if (query != null) {
                htmlHolder.value = urlAppender.appendQuery(htmlHolder.value as String, Lists.of(query))
            }
        }

        val loadResult = AdLoadSession.startTrace(
            CuiName.CUI_NAME_CREATIVE_WEBVIEW_LOAD,
            NoTraceMeta,
            true
        ).use { trace ->
            try {
                val html = htmlHolder.value as String
                // The !! requires inlineAd to be set. If it is null, the NullPointerException is
                // caught below and rethrown as AdInternalException.
                val inlineAd = adConfig.inlineAd!!
                val result = webView.loadContent(html, inlineAd.baseUrl, true)
                if (result is AdErrorResult) {
                    AdEventLogger.report(result, false)
                }
                result
            } catch (e: Throwable) {
                trace.recordFailure(e)
                if (e is PassThroughException) {
                    throw e
                }
                if (e !is TimedOutException && e !is CancellationException) {
                    trace.reportFailure(e)
                }
                if (e is TimedOutException) {
                    throw AdTimeoutException(e)
                }
                if (e is CancellationException) {
                    throw AdCancelledException(e)
                }
                if (e is AdLoadException) {
                    throw e
                }
                throw AdInternalException(e)
            }
        }
        if (loadResult is AdErrorResult) {
            return loadResult
        }

        // attachWebView runs on the scheduler's dispatcher, and the ad is created only after it
        // finishes.
        CoroutineUtils.withDispatcher(scheduler.dispatcher()) {
            attachWebView(creative, module, webView)
        }
        return AdSuccessResult(AdLoadPayload(AdSuccessResult(module.createAd())))
    }
}
