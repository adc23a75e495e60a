/*
 * Works as a flow catch handler: on a load failure it logs the error, tells the retry handler and
 * emits one error result downstream, so collectors get a value instead of the exception.
 */
package dramerex

import app.core.AdErrorResult
import app.core.ErrorCodeMapper
import app.core.ErrorDescriber
import kotlinx.coroutines.flow.FlowCollector

/** Handles a failed load: logs it, notifies the retry handler and emits an error result. */
internal class LoadErrorEmitter(
  private val retryHandler: RetryHandler
) : suspend (FlowCollector<in BatteryResultHolder>, Throwable) -> Unit {
  override suspend fun invoke(
    downstream: FlowCollector<in BatteryResultHolder>,
    failure: Throwable
  ) {
    Logger3.error("Ad failed to load", failure)
    retryHandler.onLoadFailed()
    val error = ExceptionError(failure)
    // The error code is mapped, and the description comes from the wrapped error.
    downstream.emit(
      BatteryResultHolder(
        AdErrorResult(
          ErrorCodeMapper.map(error.errorCode),
          ErrorDescriber.describe(error),
          null,
        )
      )
    )
  }
}
