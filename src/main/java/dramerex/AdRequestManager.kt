/*
 * Builds the ad request for an ad unit, sends it, and records how it ended so that later failures
 * are counted correctly. buildAdResponse applies the throttler's retry delay or the rate limiter's
 * backoff and fails the request if either applies. Otherwise it collects signals, builds the
 * request URL either client-side through run or through the dispatcher's ad dictionary, then sends
 * the request, processes the response and publishes it. It sets the two volatile flags that
 * runAdRequest later reads to decide whether a failure counts. fetchWaterfall and runAdRequest
 * report successes and failures to the rate limiter according to its current phase.
 */
package dramerex

import dramerex.AdLoadParams
import app.core.AdRequestContext
import app.core.AdRequestParams
import app.core.AdRequestSignals
import app.core.AdResult
import app.core.CsrbDiagnostics
import app.core.DelayController
import app.core.DictionaryBuilder
import app.core.RandomSource
import app.core.RequestTimeoutException
import app.core.ResultPublisher
import app.core.SignalsWithUrl
import app.core.TaskHolder
import app.core.TraceAttributes
import app.core.UnrecoverableException
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Builds and sends the ad request for an ad unit, applying request throttling and client-side
 * request building (CSRB).
 */
internal class AdRequestManager(
  private val dispatcher: CsiAdRequester,
  private val responseProcessor: AdRequestClient,
  private val delayController: DelayController,
  private val adUnit: AdRequestParams,
  private val requestParams: AdSlotInfo,
  private val resultPublisher: ResultPublisher,
  private val bodyProcessor: BodyProcessor,
  private val urlBuilder: PreconnectUrlBuilder,
  private val throttleTracker: RequestThrottler,
  private val requestDelegate: RateLimiter,
  private val configProvider: CsrbConfig,
  private val percentageSampler: AdLoadParams,
  private val errorLogger: AdLogger,
  private val dictionaryBuilder: DictionaryBuilder,
  private val preconnector: PreconnectTask,
  private val scope: TaskHolder,
) : RequestConfig, AdRequestHandler {

  /**
   * Set to true only once a response has been received, processed and is about to be published;
   * until then runAdRequest treats any failure as one that happened before a response.
   */
  @Volatile
  private var started = false

  /**
   * Whether the most recent response listed at least one ad source; runAdRequest uses it for
   * failures after a response.
   */
  @Volatile
  private var hasAdSources = false

  override suspend fun fetchWaterfall(
    job: ServerTransaction,
    configuration: AdConfiguration,
    context: AdRequestContext?,
  ): Unit {
    // Success is recorded only in the WATERFALL_FILL phase; in every other phase this method does
    // nothing.
    val phase = requestDelegate.getPhase(adUnit.adUnitId, requestParams)
    if (phase == RequestPhase.WATERFALL_FILL) {
      requestDelegate.recordSuccess(adUnit.adUnitId, requestParams)
    }
  }

  override suspend fun runAdRequest(error: AdErrorResult, context: AdRequestContext?): Unit {
    // Both volatile flags are read once, so the checks below work on one snapshot even if
    // buildAdResponse writes them meanwhile.
    val sourcesPresent = hasAdSources
    val wasStarted = started
    val phase = requestDelegate.getPhase(adUnit.adUnitId, requestParams)
    if (phase != RequestPhase.INVALID) {
      // Failures produced by the throttler itself are not counted again.
      if (error !is AdRequestFailure || !error.throttled) {
        // A failure before any response always counts. After a response it counts only when the
        // response had ad sources and the phase is WATERFALL_FILL or AD_SHOW. For example, a
        // failure after a response with no ad sources records nothing.
        if (!wasStarted) {
          requestDelegate.recordFailure(adUnit.adUnitId, requestParams)
        } else if (
          sourcesPresent &&
            (phase == RequestPhase.WATERFALL_FILL || phase == RequestPhase.AD_SHOW)
        ) {
          requestDelegate.recordFailure(adUnit.adUnitId, requestParams)
        }
      }
    }
  }

  override suspend fun buildAdResponse(): AdResult<ServerTransaction> {
    // The flag defaults to false, so early preconnect runs only when it is switched on.
    if (
      configProvider.lookup<Boolean>(
        "gads:ad_request_preconnect_during_signals_enabled",
        false,
        FlagKeys.BOOLEAN,
      )
    ) {
      preconnector.preconnectUrl()
    }
    val trace =
      AdLoadSession.startTrace(
        AdLoadEventType.CUI_NAME_ADREQUEST_CLIENT_REQUEST,
        TraceAttributes.EMPTY,
        true,
      )
    val (signals, urlData) =
      trace.use {
        try {
          var waitTime = Duration.ZERO
          val throttlingEnabled =
            configProvider.lookup<Boolean>(
              "gads:request_throttler:enabled",
              true,
              FlagKeys.BOOLEAN,
            )
          // The throttler is on by default. A non-exempt, currently throttled unit gets the
          // configured retry delay, 500 ms if unset.
          if (throttlingEnabled) {
            if (!requestDelegate.isExempt(adUnit.adUnitId, requestParams)) {
              if (throttleTracker.isThrottled(adUnit.adUnitId)) {
                waitTime =
                  configProvider.lookup<Duration>(
                    "gads:request_throttler_retry_delay_ms",
                    500.toDuration(DurationUnit.MILLISECONDS),
                    FlagKeys.DURATION,
                  )
              }
            }
          }
          // The backoff is consulted only when the throttler gave no delay, so the two delays are
          // never added together.
          if (waitTime == Duration.ZERO) {
            waitTime = requestDelegate.getBackoffDelay(adUnit.adUnitId, requestParams)
          }
          // Any positive wait still ends in failure: the coroutine suspends for the delay and then
          // returns a failure marked throttled, so no request is sent. The true flag makes
          // runAdRequest skip counting it.
          if (waitTime > Duration.ZERO) {
            delay(waitTime)
            val throttled =
              AdRequestFailure(
                "Too many recently failed requests for ad unit ID: " +
                  adUnit.adUnitId +
                  ". You must wait a few seconds before making another ad request.",
                true,
              )
            AdErrorReporter.report(throttled, false)
            return throttled
          }
          val signalsResult = delayController.collectSignals()
          if (signalsResult is AdErrorResult) {
            AdErrorReporter.report(signalsResult, false)
            return signalsResult
          }
          val requestSignals = (signalsResult as AdSuccessResult).value
          // Without CSRB, a sampled share of requests still builds the URL client-side for comparison.
          val sampled =
            if (!configProvider.csrbEnabled) {
              // nextInt(1000) yields 0 to 999. With a sample rate of 0.05 the threshold is 50, so
              // values 0 to 49 are sampled, about 5% of requests. A rate of 0 never samples and a
              // rate of 1 always does.
              RandomSource.INSTANCE.nextInt(1000) < configProvider.csrbSampleRate * 1000
            } else {
              false
            }
          // The client-side build runs when CSRB is on or this request was sampled. It also stores
          // its diagnostics on requestSignals.
          var urlResult =
            if (!configProvider.csrbEnabled && !sampled) null else run(requestSignals)
          // With CSRB on, the client-side result is used directly, and a null result becomes build
          // error code 1.
          if (configProvider.csrbEnabled) {
            if (urlResult == null) {
              urlResult =
                AdRequestBuildError(
                  1,
                  "Client side request building returned null while building URL.",
                )
            }
          } else {
            // Without CSRB, even a sampled request replaces the client-side result with the URL
            // parsed from the dispatcher's ad dictionary. By then the sampled build's diagnostics
            // are already on requestSignals, which the dictionary builder receives.
            val buildTrace =
              AdLoadSession.startTrace(
                AdLoadEventType.CUI_NAME_ADREQUEST_BUILDURL,
                TraceAttributes.EMPTY,
                true,
              )
            urlResult =
              buildTrace.use {
                try {
                  val dict = dictionaryBuilder.build(requestSignals)
                  val dictionary = dispatcher.callFunction("AFMA_getAdDictionary", dict)
                  val parsed = RequestUrlData.PARSER.parse(dictionary)
                  if (parsed is AdErrorResult) {
                    AdErrorReporter.report(parsed, false)
                  }
                  parsed
                } catch (t0: Throwable) {
                  throwFailure(buildTrace, t0)
                }
              }
          }
          if (urlResult is AdErrorResult) {
            AdErrorReporter.report(urlResult, false)
            return urlResult
          }
          val builtUrl = (urlResult as AdSuccessResult).value
          // A divergence is always logged. It is thrown only when the flag is on, and the outer
          // catch then wraps it through throwFailure as an AdInternalException.
          if (sampled) {
            val divergences = builtUrl.divergences
            if (divergences != null && !divergences.isEmpty()) {
              val divergence =
                IllegalStateException("CSRB A/B divergence: " + builtUrl.divergences)
              errorLogger.logException("CSRB A/B divergence", divergence)
              if (
                configProvider.lookup<Boolean>(
                  "gads:csrb_abtest_exception:enabled",
                  false,
                  FlagKeys.BOOLEAN,
                )
              ) {
                throw divergence
              }
            }
          }
          SignalsWithUrl(requestSignals, builtUrl)
        } catch (t0: Throwable) {
          // Any exception thrown inside, including one already rethrown by the inner build trace's
          // handler, passes through throwFailure again and is recorded on the outer trace.
          throwFailure(trace, t0)
        }
      }
    // The request is sent after the client-request trace has closed, so its time is not part of
    // that trace.
    val response = responseProcessor.sendRequest(signals, urlData)
    if (response is AdErrorResult) return response
    val adResponse = (response as AdSuccessResult).value
    bodyProcessor.process(adResponse)
    // The response ID is copied into the current load session's response info before the result is
    // published.
    AdLoadSession.current().state.responseInfo.responseId = adResponse.responseInfo.responseId
    val hasSources = !adResponse.adSources.isEmpty()
    hasAdSources = hasSources
    // Preconnecting to the ad sources is launched without waiting, so this method can return
    // before it finishes.
    scope.launch { preconnector.preconnectAdSources(adResponse, hasSources) }
    started = true
    // The fourth argument is null on this path.
    val transaction = ServerTransaction(AdUnitRef(adUnit), adResponse, false, null)
    resultPublisher.publish(transaction)
    return AdSuccessResult(transaction)
  }

  @Throws(AdInternalException::class)
  suspend fun run(signals: AdRequestSignals): AdResult<RequestUrlData>? {
    val trace =
      AdLoadSession.startTrace(
        AdLoadEventType.CUI_NAME_ADREQUEST_BUILDURL,
        TraceAttributes.EMPTY,
        true,
      )
    return trace.use {
      try {
        val prepared = dispatcher.prepare()
        if (prepared is AdErrorResult) {
          // When preparation fails, diagnostics hold only the error text, and the URL builder is
          // never called.
          signals.csrbDiagnostics =
            CsrbDiagnostics(null, null, "CSRB error: $prepared", null, null, null)
          AdErrorReporter.report(prepared, false)
          return prepared
        }
        prepared as AdSuccessResult
        // Each cast of the component to SdkComponent throws if it is another type. That exception
        // is caught below and wrapped as AdInternalException.
        val urlBuilderConfig =
          (configProvider.component as SdkComponent).urlBuilderConfig.get()
        val parameterConfig = (configProvider.component as SdkComponent).parameterConfig.get()
        val extraParameters = (configProvider.component as SdkComponent).extraParameters.get()
        val builtRequest =
          urlBuilder.buildUrl(signals, urlBuilderConfig, parameterConfig, extraParameters)
        if (builtRequest is AdSuccessResult) {
          val urlData = builtRequest.value
          // Parameter keys are joined with commas, or left null if the built URL has none.
          signals.csrbDiagnostics =
            CsrbDiagnostics(
              urlData.url,
              urlData.body,
              urlData.parameterKeys?.joinToString(","),
              urlData.isPost,
              signals.clientRequestTag,
              urlData.encoding,
            )
        } else if (builtRequest is AdErrorResult) {
          signals.csrbDiagnostics =
            CsrbDiagnostics(null, null, "CSRB error: $builtRequest", null, null, null)
        }
        if (builtRequest is AdErrorResult) {
          AdErrorReporter.report(builtRequest, false)
        }
        builtRequest
      } catch (t0: Throwable) {
        throwFailure(trace, t0)
      }
    }
  }

  /** Records [u1] on [trace] and rethrows it as the matching SDK exception. */
  private fun throwFailure(trace: TraceSpan, u1: Throwable): Nothing {
    // The error is set on the trace first in every case. An unrecoverable exception is rethrown
    // unchanged and not reported. Timeouts and cancellations are wrapped in their own SDK
    // exceptions but not reported. Other AdExceptions are reported and rethrown as they are.
    // Anything else, such as an IllegalStateException, is reported and wrapped in
    // AdInternalException.
    trace.setError(u1)
    if (u1 is UnrecoverableException) {
      throw u1
    }
    if (u1 !is RequestTimeoutException && u1 !is CancellationException) {
      trace.reportError(u1)
    }
    if (u1 is RequestTimeoutException) {
      throw AdTimeoutException(u1)
    }
    if (u1 is CancellationException) {
      throw AdCancelledException(u1)
    }
    if (u1 is AdException) {
      throw u1
    }
    throw AdInternalException(u1)
  }
}
