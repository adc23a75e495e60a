/*
 * Runs one ad load under a time limit and turns the outcome into either a loaded ad or a
 * failed-load record. Before loading, the request label and index are stamped on the current
 * trace. Every failure, whether timed out or returned, is reported to the response sink with a
 * freshly created ad request.
 */
package dramerex

import app.core.AdPayload
import app.core.AdResult
import app.core.FailedAdLoad
import app.core.FailureRecord
import app.core.LoadObserver
import dramerex.RequestConfig
import dramerex.ResponseSink
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/** Loads an ad within the configured load timeout and reports failed loads to the [ResponseSink]. */
internal class AdLoadTask(
  label: String,
  index: Int,
  private val adRequestFactory: AdRequestFactory,
  private val requestConfig: RequestConfig,
  private val adSource: AdSource,
  private val requestState: RequestState,
  l: LoadObserver,
  private val flagStore: CsrbConfig,
  private val responseSink: ResponseSink,
) : BaseAdConfig(
  label,
  index,
  requestState,
  l,
) {

  suspend fun loadAd() : Any {
    val configuration = this.configuration
    // Attaches this task's configuration to the current trace, so the label and index set below
    // end up in the trace metadata.
    TraceManager.getCurrentTrace().requestState = configuration
    val traceMeta = configuration.traceMeta
    traceMeta.internalRequestId = this.label
    traceMeta.sequenceNumber = this.index
    this.loadObserver.onLoadStarted()
    val response = try {
      // The limit comes from a flag read through DurationConverter, with five minutes passed as
      // the default.
      val timeout = flagStore.getFlag(
        "gads:load_timeout:milliseconds",
        5.minutes,
        DurationConverter,
      ) as Duration
      // A load that outlives the limit throws TimeoutCancellationException, which is caught below
      // and returned as a failure rather than cancelling the caller.
      withTimeout(timeout, LoadBlock(this, null, 12)) as AdResult
    } catch (error: TimeoutCancellationException) {
      val adRequest = adRequestFactory.create()
      val classifiedError = LoadTimeoutFailure(error, 1)
      responseSink.report(classifiedError, adRequest)
      return FailedAdLoad(
        FailureRecord(
          classifiedError, adRequest
        )
      )
    }
    // On the failure branch a new ad request is built for the report, as in the timeout path.
    return when (response) {
      is LoadSuccess -> {
        LoadedAd(response.value as AdPayload, this, 0)
      }
      is LoadFailure -> {
        val adRequest = adRequestFactory.create()
        responseSink.report(response, adRequest)
        FailedAdLoad(
          FailureRecord(
            response, adRequest
          )
        )
      }
    }
  }
}
