/*
 * Creates a WebView, loads SDK core script content or a base URL into it, waits for the page to
 * report "/jsLoaded", and then returns a NativeJsBridge over the view. Content comes from jsUrl,
 * from host.contentSource, or from a background request, and that request shares the content
 * holder and missing flag built at the start. Load errors returned as values are logged, and the
 * view is cleaned up. Throwables raised inside each span are recorded on it and rethrown through
 * one fixed mapping.
 */
package dramerex

import app.core.AdResult
import app.core.DefaultTraceAttributes
import app.core.FlagHolder
import app.core.JsLoadSignal
import app.core.PassThroughException
import app.core.ValueHolder
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/**
 * Holds one load's inputs; the WebView it creates is stored in holder as soon as it is prepared.
 */
class LoadWebViewCoroutine(
    val jsUrl: String?,
    val checkEmpty: Boolean,
    val host: SdkCoreLoader,
    val requireNonEmpty: Boolean,
    val holder: ValueHolder,
    val baseUrl: String,
) {
    /**
     * Performs the SDK-core WebView load:
     *
     * Step 1 – if no content was given and [checkEmpty] is set, optionally fetch it and start
     *          a background request for it
     * Step 2 – ask the view factory for a WebViewWrapper and prepare it
     * Step 3 – if the content is still required, await the background request
     * Step 4 – register the "/jsLoaded" handler, then load either [baseUrl] (no content) or the
     *          content with [baseUrl] as base, each inside its own span
     * Step 5 – on a load error, clean up the WebView and return the error
     * Step 6 – await the "/jsLoaded" signal with the flag-controlled timeout
     *          (CUI_NAME_SDKINIT_SDKCORE_JS_LOADED span)
     * Step 7 – create NativeJsBridge and return it as success
     */
    suspend operator fun invoke(scope: CoroutineScope): AdResult {
        val router = host.messageRouter
        val attributes = DefaultTraceAttributes

        // ---- resolve content ----
        val isUrlMissing = FlagHolder(0)
        // Wrapped in a holder so the background request below receives the same object that the
        // load step later reads.
        val content = ValueHolder(0)
        content.value = jsUrl
        // Passed to NativeJsBridge at the end, to tell it whether the content came from
        // host.contentSource.
        var fetched = false
        var deferredJs: Deferred<*>? = null
        // Only this branch can start the request; otherwise deferredJs stays null and isUrlMissing
        // stays false, so no await happens later.
        if (checkEmpty && jsUrl == null) {
            if (host.shouldFetchContent()) {
                content.value = host.contentSource.fetch().body()
                fetched = true
            }

            // With requireNonEmpty false the flag stays false, so the request still starts but its
            // result is never awaited. Example: requireNonEmpty true and a fetched body of "  "
            // gives true.
            isUrlMissing.value = if (requireNonEmpty) {
                (content.value as CharSequence?).isNullOrBlank()
            } else {
                false
            }

            // Launched in host.backgroundScope rather than the caller's scope, so it runs while
            // the view is being created.
            deferredJs = host.backgroundScope.async(
                EmptyCoroutineContext,
                block = WrappedTask(
                    NativeAdRequestContinuation(
                        isUrlMissing, host, baseUrl,
                        content, null,
                    ),
                    null, 1,
                ),
            )
        }

        // ---- get WebViewWrapper from view factory ----
        val result = host.webViewProvider.factory.create(
            AdSize(1, 0, 0, 14), host.messageRouter, true, null, true,
        )
        if (result is AdErrorResult) {
            return result
        }
        // Assumes a success result holds a WebViewWrapper; any other value fails the cast.
        val webView = (result as AdSuccessResult).value as WebViewWrapper
        webView.setWillNotDraw(true)
        holder.value = webView
        host.webViewSetupProvider.get().prepare(router)

        // The await replaces the content only when content was still missing. The result is cast
        // to String? and may be null, which then selects loadUrl below.
        if (checkEmpty && isUrlMissing.value) {
            content.value = deferredJs?.await() as String?
        }

        val jsLoaded = JsLoadSignal()
        // Registered before either load begins, so a signal sent while the page loads already has
        // a handler to complete jsLoaded.
        GmsgRegistry.register(router, "/jsLoaded", JsLoadedHandler(jsLoaded))

        // ---- load the URL, or the content with the URL as base ----
        val loadResult: AdResult
        // Null, empty or whitespace content loads baseUrl directly; otherwise the content is
        // loaded with baseUrl as its base.
        if ((content.value as CharSequence?).isNullOrBlank()) {
            val loadUrlSpan = TraceManager.startSpan(
                AdLoadEventType.CUI_NAME_SDKINIT_SDKCORE_LOAD_URL,
                attributes,
                true,
            )
            loadResult = loadUrlSpan.use {
                try {
                    val loaded = webView.loadUrl(baseUrl)
                    if (loaded is AdErrorResult) {
                        AdErrorLogger.log(loaded, false)
                    }
                    // An error result is logged and returned as a value; only thrown failures go
                    // through the catch.
                    loaded
                } catch (e: Throwable) {
                    loadUrlSpan.recordError(e)
                    if (e is PassThroughException) {
                        throw e
                    }
                    // TimeoutCancellationException is a CancellationException, so neither is
                    // reported. Timeout is tested first below, otherwise it would be wrapped as
                    // AdCancellationException.
                    if (e !is TimeoutCancellationException && e !is CancellationException) {
                        loadUrlSpan.reportException(e)
                    }
                    if (e is TimeoutCancellationException) {
                        throw AdTimeoutException(e)
                    }
                    if (e is CancellationException) {
                        throw AdCancellationException(e)
                    }
                    if (e is AdSdkException) {
                        throw e
                    }
                    // Any throwable not matched above, such as an IllegalStateException, ends up
                    // wrapped in UnexpectedAdException.
                    throw UnexpectedAdException(e)
                }
            }
        } else {
            val loadHtmlSpan = TraceManager.startSpan(
                AdLoadEventType.CUI_NAME_SDKINIT_SDKCORE_LOAD_HTML,
                attributes,
                true,
            )
            loadResult = loadHtmlSpan.use {
                try {
                    val loaded = webView.loadHtml(content.value as String, baseUrl)
                    if (loaded is AdErrorResult) {
                        AdErrorLogger.log(loaded, false)
                    }
                    loaded
                } catch (e: Throwable) {
                    loadHtmlSpan.recordError(e)
                    if (e is PassThroughException) {
                        throw e
                    }
                    if (e !is TimeoutCancellationException && e !is CancellationException) {
                        loadHtmlSpan.reportException(e)
                    }
                    if (e is TimeoutCancellationException) {
                        throw AdTimeoutException(e)
                    }
                    if (e is CancellationException) {
                        throw AdCancellationException(e)
                    }
                    if (e is AdSdkException) {
                        throw e
                    }
                    throw UnexpectedAdException(e)
                }
            }
        }

        // Cleanup is launched on the main dispatcher in host.scope and not awaited, so the error
        // returns at once.
        if (loadResult is AdErrorResult) {
            host.scope.launch(Dispatchers.Main, block = WebViewCleanupTask(webView, null, 3))
            return loadResult
        }

        // ---- await the "/jsLoaded" signal (isRoot=true) ----
        val webViewLoadSpan = TraceManager.startSpan(
            AdLoadEventType.CUI_NAME_SDKINIT_SDKCORE_JS_LOADED,
            attributes,
            true,
        )
        webViewLoadSpan.use {
            try {
                val flags = host.sdkConfig.flags
                // Ten seconds is passed as the default duration, and DurationParser reads the
                // flag's value.
                val timeout = flags.get(
                    "gads:js_eng_load_gmsg:timeout_millis",
                    10.toDuration(DurationUnit.SECONDS),
                    DurationParser,
                ) as Duration
                // When the signal does not arrive in time, withTimeout throws
                // TimeoutCancellationException, which the catch turns into AdTimeoutException.
                withTimeout(timeout, DeferredInvoker(jsLoaded, null, 24))
            } catch (e: Throwable) {
                webViewLoadSpan.recordError(e)
                if (e is PassThroughException) {
                    throw e
                }
                if (e !is TimeoutCancellationException && e !is CancellationException) {
                    webViewLoadSpan.reportException(e)
                }
                if (e is TimeoutCancellationException) {
                    throw AdTimeoutException(e)
                }
                if (e is CancellationException) {
                    throw AdCancellationException(e)
                }
                if (e is AdSdkException) {
                    throw e
                }
                throw UnexpectedAdException(e)
            }
        }

        // This point is reached only after a successful load and a received "/jsLoaded" signal.
        val bridge = NativeJsBridge(
            webView, host.scope, host.backgroundScope, host.environment, host.sdkConfig, fetched,
        )
        return AdSuccessResult(bridge)
    }
}
