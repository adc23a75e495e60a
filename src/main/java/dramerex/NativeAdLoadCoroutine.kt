/*
 * Loads native ad creatives into a web view: one path renders HTML taken from the params, and the
 * other loads a video page whose URL comes from a flag. Each path opens an outer trace, obtains a
 * WebViewWrapper sized for the creative, then opens a nested trace around the creative load. An
 * error result is logged and yields null. A failed load also destroys the wrapper, while a
 * successful one hands the wrapper to finishLoad. Anything thrown inside either trace goes through
 * rethrowFailure, which records it and rethrows it as an SDK exception.
 */
package dramerex

import android.util.TypedValue
import app.core.a31
import app.core.dp0
import app.core.hk2
import app.core.o60
import app.core.wv1
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class NativeAdLoadCoroutine(
    private val eventChannel: SequenceCounter,
    private val helper: WebViewRequestHelper,
    private val params: dp0
) {

    /**
     * Error results are logged and turned into null, while thrown failures propagate after being
     * mapped by rethrowFailure.
     */
    suspend fun loadHtmlAd(): WebViewWrapper? {
        return AdLoadSession.startTrace(AdLoadEventType.CUI_NAME_NATIVE_AD_MEDIA_LOAD, o60.a, true).use { trace ->
            try {
                val baseUrl = AdRequestBuilder.getParam(params, "base_url", "")
                val html = AdRequestBuilder.getParam(params, "html", "")
                val width = AdRequestBuilder.getParam(params, "width", 0)
                val height = AdRequestBuilder.getParam(params, "height", 0)

                // Explicit sizing needs both dimensions positive, so a zero or negative width or
                // height falls back to the zero-sized AdSize.
                val adSize = if (width > 0 && height > 0) {
                    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so dp become pixels: 320 dp at
                    // density 2.0 gives 640 px, and toInt truncates any fraction.
                    val pxWidth = TypedValue.applyDimension(1, width.toFloat(), helper.context.resources.displayMetrics).toInt()
                    val pxHeight = TypedValue.applyDimension(1, height.toFloat(), helper.context.resources.displayMetrics).toInt()
                    AdSize(2, pxWidth, pxHeight, 8)
                } else {
                    AdSize(1, 0, 0, 14)
                }

                val webViewResult = WebViewRequestHelper.runWithWebView(helper, adSize, eventChannel)

                // Returning from inside use still closes the outer trace, because use closes its
                // resource on every exit.
                val wrapper = when (webViewResult) {
                    is AdErrorResult -> {
                        AdLogger.logError(webViewResult, false)
                        return null
                    }
                    is AdSuccessResult -> webViewResult.value as WebViewWrapper
                }

                val loadResult = AdLoadSession.startTrace(AdLoadEventType.CUI_NAME_CREATIVE_WEBVIEW_LOAD, o60.a, true).use { webViewTrace ->
                    try {
                        val result = wrapper.loadHtml(html, baseUrl, true)
                        if (result is AdErrorResult) {
                            AdLogger.logError(result, false)
                        }
                        // The error is returned rather than thrown, so the check below can destroy
                        // the wrapper that was already created.
                        result
                    } catch (e: Throwable) {
                        rethrowFailure(webViewTrace, e)
                    }
                }

                if (loadResult is AdErrorResult) {
                    // Destruction is launched in the helper's scope and not awaited, so null is
                    // returned without waiting for it.
                    helper.scope.launch(a31.b) { wrapper.destroy() }
                    AdLogger.logError(loadResult, false)
                    return null
                }

                // On success this value is the result of the outer use block and so of the method.
                WebViewRequestHelper.finishLoad(helper, wrapper)
            } catch (e: Throwable) {
                rethrowFailure(trace, e)
            }
        }
    }

    suspend fun loadVideoAd(): WebViewWrapper? {
        return AdLoadSession.startTrace(AdLoadEventType.CUI_NAME_NATIVE_AD_VIDEO_LOAD, o60.a, true).use { trace ->
            try {
                val experiments = helper.executor
                // With the flag's default of true, the video view gets AdSize(5, 0, 0, 14) instead
                // of the fallback size.
                val adSize = if (experiments.getFlag("gads:native_video_rect:enabled", true, FlagParsers.BOOLEAN) as Boolean) {
                    AdSize(5, 0, 0, 14)
                } else {
                    AdSize(1, 0, 0, 14)
                }

                val webViewResult = WebViewRequestHelper.runWithWebView(helper, adSize, eventChannel)

                val wrapper = when (webViewResult) {
                    is AdErrorResult -> {
                        AdLogger.logError(webViewResult, false)
                        return null
                    }
                    is AdSuccessResult -> webViewResult.value as WebViewWrapper
                }

                // The handler is attached before loadUrl, so it is already in place when the video
                // page begins loading.
                wrapper.bridge.videoHandler = NativeVideoHandler(wrapper, params)

                val loadResult = AdLoadSession.startTrace(AdLoadEventType.CUI_NAME_CREATIVE_WEBVIEW_LOAD, o60.a, true).use { webViewTrace ->
                    try {
                        val videoUrl = experiments.getFlag(
                            "gads:native:video_url_with_protocol",
                            "https://imasdk.googleapis.com/admob/sdkloader/native_video.html",
                            FlagParsers.STRING
                        ) as String
                        val result = wrapper.loadUrl(videoUrl)
                        if (result is AdErrorResult) {
                            AdLogger.logError(result, false)
                        }
                        result
                    } catch (e: Throwable) {
                        rethrowFailure(webViewTrace, e)
                    }
                }

                if (loadResult is AdErrorResult) {
                    helper.scope.launch(a31.b) { wrapper.destroy() }
                    AdLogger.logError(loadResult, false)
                    return null
                }

                WebViewRequestHelper.finishLoad(helper, wrapper)
            } catch (e: Throwable) {
                rethrowFailure(trace, e)
            }
        }
    }

    // Records the failure on the trace and rethrows it as the matching SDK exception.
    private fun rethrowFailure(trace: TraceSpan, e: Throwable): Nothing {
        trace.recordError(e)
        // hk2 is rethrown before reportError runs, so it is recorded on the trace but never
        // reported.
        if (e is hk2) {
            throw e
        }
        // wv1 and cancellations are only recorded, while every other failure is also reported.
        if (e !is wv1 && e !is CancellationException) {
            trace.reportError(e)
        }
        if (e is wv1) {
            throw AdTimeoutException(e)
        }
        if (e is CancellationException) {
            throw AdCancellationException(e)
        }
        // AdException subtypes pass through unchanged, and any other throwable is wrapped in
        // AdInternalException.
        if (e is AdException) {
            throw e
        }
        throw AdInternalException(e)
    }
}
