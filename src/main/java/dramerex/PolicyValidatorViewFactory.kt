/*
 * Builds a hidden web view for policy validation inside a trace span. It acquires a web view from
 * the slot provider, passes its handle to the renderer, hides and labels it, then returns that
 * view or the provider's error result. Thrown failures are marked on the span and rethrown as ad
 * exceptions.
 */
package dramerex

import android.view.View
import core.AbortException
import core.AdResult
import core.DefaultTraceContext
import app.core.NativeAdResult
import core.RequestTimeoutException
import java.util.concurrent.CancellationException

/**
 * Creates the hidden web view used for policy validation, traced under
 * [CuiName.CUI_NAME_NATIVE_POLICY_VALIDATOR_WEBVIEW_CREATE].
 */
internal class PolicyValidatorViewFactory(
  private val factory: AdRequestFactory,
  private val dispatcher: AdSlotProvider,
  private val renderer: NativeAdResult,
) {
  suspend fun createValidatorView(): AdResult {
    val traceMeta =
      TraceMetaSet(
        PublisherRequestTraceMeta(),
        InternalRequestTraceMeta(),
        RenderTraceMeta(),
        AdSessionSettings(),
      )

    // Join the active trace when there is one, otherwise start a new one.
    val span =
      if (TraceManager.state().active != null) {
        TraceManager.startSpan(CuiName.CUI_NAME_NATIVE_POLICY_VALIDATOR_WEBVIEW_CREATE, DefaultTraceContext, true)
      } else {
        factory.startTrace(CuiName.CUI_NAME_NATIVE_POLICY_VALIDATOR_WEBVIEW_CREATE, DefaultTraceContext, traceMeta)
      }

    return span.use {
      try {
        val adResult =
          dispatcher.acquire(WebViewSize(1, 0, 0, 14), null, true)

        val result =
          if (adResult is AdErrorResult) {
            adResult
          } else {
            // A non-error result is taken to be a success holding a WebViewWrapper; any other
            // shape fails this cast and ends up in the catch below.
            val webView = (adResult as AdSuccessResult).value as WebViewWrapper

            renderer.prepare(webView.handle())

            webView.setVisibility(View.INVISIBLE)
            webView.setContentDescription("policy_validator")

            AdSuccessResult(webView)
          }

        // Only an error from acquire reaches here; it is reported and then returned, not thrown.
        if (result is AdErrorResult) {
          ErrorReporter.report(result, false)
        }
        result
      } catch (e: Throwable) {
        span.markFailed(e)
        // Aborts are rethrown unchanged and are never logged.
        if (e is AbortException) {
          throw e
        }
        // Timeouts and cancellations are not logged; every other failure is.
        if (e !is RequestTimeoutException && e !is CancellationException) {
          span.logError(e)
        }
        if (e is RequestTimeoutException) {
          throw AdTimeoutException(e)
        }
        if (e is CancellationException) {
          throw AdCancelledException(e)
        }
        if (e is AdException) {
          throw e
        }
        // Anything left, such as a failed cast above, is wrapped as InternalAdException.
        throw InternalAdException(e)
      }
    }
  }
}
