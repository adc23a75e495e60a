/*
 * Runs one ad request as a coroutine: fetchAd delegates to awaitRender, which opens a
 * mediation-adapter trace, fills the render trace metadata and runs renderAdBlock under the
 * configured render timeout. Subclasses implement handleResponse, and loadFirstPartyAd turns the
 * configuration's inline ad into a body result, preferring a deferred body over inline HTML. Both
 * traced paths map failures alike: passthrough and ad-load exceptions are rethrown, timeouts and
 * cancellations are wrapped without reporting, and anything else is reported and wrapped as
 * internal.
 */
package dramerex

import app.core.AdFetcher
import app.core.AdRequestParams
import app.core.AdResult
import app.core.DefaultTraceContext
import app.core.DurationFormatter
import app.core.ModuleBuilderBase
import app.core.PassthroughException
import app.core.PendingBody
import app.core.TextUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

abstract class AbstractAdRequest(
    val params: TraceMetaSet,
    val listener: AdRequestParams,
    val session: AdFormat2,
    val timeoutMillis: Long,
    val adFormat: Int,
    val adConfig: AdConfiguration,
    val adUnit: CommonConfiguration,
    val placement: ServerTransaction,
    val adId: String,
    val displayOptions: SequenceCounter,
    val extraParams: ImpressionDataReader? = ImpressionDataReader(),
) : AdFetcher {

  override suspend fun fetchAd(
      renderer: String,
      adConfigIndex: Int,
  ): AdResult {
    return awaitRender(renderer, adConfigIndex)
  }

  /**
   * Appends the request's properties in a fixed order, with flag placed between timeoutMillis and
   * adFormat, and returns the same builder; extraParams is appended even when null.
   */
  fun applyParams(
      builder: ModuleBuilderBase,
      flag: Boolean,
  ): ModuleBuilderBase {
    return builder
        .append(adConfig)
        .append(adUnit)
        .append(placement)
        .append(params.publisherRequestTraceMeta)
        .append(params.internalRequestTraceMeta)
        .append(params.renderTraceMeta)
        .append(params.adTraceMeta)
        .append(session)
        .append(listener)
        .appendLong(timeoutMillis)
        .appendBoolean(flag)
        .appendInt(adFormat)
        .append(displayOptions)
        .append(extraParams)
  }

  suspend fun loadFirstPartyAd(): AdResult {
    val inlineAd = adConfig.inlineAd
    if (inlineAd == null) {
      return FailedAdResult(1, "First party ad configuration has no inline ad field.")
    }
    val pendingBody: PendingBody? = inlineAd.bodyDeferred
    if (pendingBody != null) {
      // Set only when a deferred body exists, so inline HTML responses leave this flag untouched.
      params.renderTraceMeta.isHtmlAdResponse = true
      return try {
        // A body that has already completed is decoded directly, without a trace.
        val pending = pendingBody.isPending()
        val text = if (!pending) {
          ByteBody.decodeText(pendingBody.await() as ByteBody)
        } else {
          // Waiting on a body that is still pending is traced.
          val traceName = CuiName.CUI_NAME_ADREQUEST_WAIT_FOR_RESPONSE
          val trace = TraceManager.startTrace(traceName, DefaultTraceContext, true)
          trace.use {
            try {
              ByteBody.decodeText(pendingBody.await() as ByteBody)
            } catch (e: Throwable) {
              trace.recordThrowable(e)
              if (e is PassthroughException) {
                throw e
              }
              // TimeoutCancellationException is tested before CancellationException below because
              // it is a subtype and would otherwise be wrapped as a cancellation.
              if (e !is TimeoutCancellationException && e !is CancellationException) {
                trace.reportException(e)
              }
              if (e is TimeoutCancellationException) {
                throw AdTimeoutException(e)
              } else if (e is CancellationException) {
                throw AdCancellationException(e)
              } else if (e is AdLoadException) {
                throw e
              } else {
                throw AdInternalException(e)
              }
            }
          }
        }
        // An empty decoded body fails with code 1 instead of yielding an empty AdBodyResult.
        if (TextUtil.isEmpty(text)) {
          return FailedAdResult(1, "First party ad configuration has an empty body.")
        }
        AdBodyResult(text)
      } catch (e: Exception) {
        // Exceptions from the deferred-body path are returned as an ExceptionAdResult; Throwables
        // that are not Exceptions still propagate.
        ExceptionAdResult(e, 5, null, 4)
      }
    }
    // Inline HTML is used only when no deferred body exists.
    val html = inlineAd.html
    if (html == null) {
      return FailedAdResult(1, "First party ad configuration has no body.")
    }
    return AdBodyResult(html)
  }

  abstract suspend fun handleResponse(flag: Boolean): AdResult

}

private suspend fun AbstractAdRequest.awaitRender(renderer: String, adConfigIndex: Int): AdResult {
  val metaSet = params
  val trace = TraceManager.startTrace(CuiName.CUI_NAME_ADREQUEST_MEDIATION_ADAPTER, DefaultTraceContext, true)
  return trace.use {
    try {
      val currentTrace = TraceManager.getCurrentTrace()
      val config = adConfig
      // Attaches this request's metadata set to the current trace before the render fields are
      // filled in.
      currentTrace.traceMetaSet = metaSet
      val renderTrace = metaSet.renderTraceMeta
      renderTrace.renderId = adId
      renderTrace.renderer = renderer
      renderTrace.adConfigIndex = adConfigIndex
      renderTrace.adapterName = config.adNetworkClassName
      renderTrace.isOfflineAd = config.offlineAdConfig != null
      val result: AdResult = try {
        // A render that exceeds renderTimeout becomes a TimeoutAdResult returned normally, so this
        // timeout never reaches the outer AdTimeoutException mapping.
        withTimeout(config.renderTimeout) { renderAdBlock(this@awaitRender, 0) }
      } catch (timeout: TimeoutCancellationException) {
        TimeoutAdResult("Timed out while waiting " + DurationFormatter.formatMillis(config.renderTimeout) + " for rendering.", timeout)
      }
      // Only results implementing ResultWithCode are recorded.
      if (result is ResultWithCode) {
        CoroutineUtils.recordResult(result, false)
      }
      result
    } catch (e: Throwable) {
      trace.recordThrowable(e)
      if (e is PassthroughException) {
        throw e
      }
      if (e !is TimeoutCancellationException && e !is CancellationException) {
        trace.reportException(e)
      }
      if (e is TimeoutCancellationException) {
        throw AdTimeoutException(e)
      } else if (e is CancellationException) {
        throw AdCancellationException(e)
      } else if (e is AdLoadException) {
        throw e
      } else {
        throw AdInternalException(e)
      }
    }
  }
}
