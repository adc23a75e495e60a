/*
 * Loads a creative WebView and optionally post-processes it, using the helper's injected
 * collaborators. runWithWebView calls the configured loader inside a tracing span and maps thrown
 * failures to this package's error types. Load errors are logged and returned as they are. On
 * success it prepares the wrapper's content through timeSource before returning the wrapper.
 * postProcess runs the wrapper's post-processor against the WebView host only when both exist, and
 * returns the same wrapper either way.
 */
package dramerex

import android.content.Context
import app.core.AdLoaderSettings
import app.core.AdResult
import app.core.HandledException
import app.core.NativeAdResult
import app.core.NoAttributes
import app.core.RequestTimeoutException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Initializes the creative WebView and runs its post-processing steps.
 */
class WebViewRequestHelper(
    val context: Context,
    val scope: CoroutineScope,
    val config: RequestLoader,
    val timeSource: NativeAdResult,
    val executor: AdContext,
    val webViewProvider: AdLoaderSettings,
) {

    companion object {

        /**
         * Loads the creative WebView for [creativeContent] inside a trace span and prepares its
         * content. Load errors are logged and returned as an [AdErrorResult].
         */
        @JvmStatic
        @Throws(UnexpectedError::class)
        suspend fun runWithWebView(
            helper: WebViewRequestHelper,
            creativeContent: AdSize,
            extraParams: SequenceCounter,
        ): AdResult {
            // The span is closed by use after the block, whether the loader returns or throws, and
            // the block's value, the loader's AdResult, becomes creativeWebView.
            val creativeWebView = AdLoadSession.startSpan(
                AdLoadEventType.CUI_NAME_CREATIVE_WEBVIEW_INITIALIZATION,
                NoAttributes,
                true
            ).use { span ->
                try {
                    val result = helper.config.loader.load(
                        creativeContent,
                        null,
                        false,
                        extraParams,
                        false
                    ) as AdResult
                    if (result is AdErrorResult) {
                        AdLogger.logError(result, false)
                    }
                    result
                } catch (e: Throwable) {
                    // Failures are mapped in a fixed order: HandledException is rethrown
                    // untouched, timeouts are wrapped in TimeoutError, cancellations in
                    // CancelledError, an existing AdLoadError is rethrown, and anything else
                    // becomes UnexpectedError. Every failure marks the span failed, but only those
                    // that are neither handled, a timeout nor a cancellation are also reported on
                    // it.
                    span.markFailed(e)
                    if (e is HandledException) {
                        throw e
                    }
                    if (e !is RequestTimeoutException && e !is CancellationException) {
                        span.reportError(e)
                    }
                    if (e is RequestTimeoutException) {
                        throw TimeoutError(e)
                    }
                    if (e is CancellationException) {
                        throw CancelledError(e)
                    }
                    if (e is AdLoadError) {
                        throw e
                    }
                    throw UnexpectedError(e)
                }
            }
            // Load errors were already logged inside the span, so they are returned without
            // further handling.
            if (creativeWebView is AdErrorResult) {
                return creativeWebView
            }
            // A successful load is taken to carry a WebViewWrapper; any other value fails this
            // cast with a ClassCastException.
            val webViewWrapper = (creativeWebView as AdSuccessResult).value as WebViewWrapper
            helper.timeSource.prepare(webViewWrapper.getContent())
            return AdSuccessResult(webViewWrapper)
        }

        @JvmStatic
        suspend fun postProcess(
            helper: WebViewRequestHelper,
            preProcessedResponse: WebViewWrapper,
        ): WebViewWrapper {
            val postProcessor = preProcessedResponse.getPostProcessor()
            // If either the post-processor or the WebView host is null, the step is skipped and
            // the wrapper is returned untouched.
            if (postProcessor != null) {
                val webViewHost = helper.webViewProvider.getWebViewHost()
                if (webViewHost != null) {
                    postProcessor.process(webViewHost)
                }
            }
            return preProcessedResponse
        }
    }
}
