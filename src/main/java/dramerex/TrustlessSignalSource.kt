/*
 * Produces trustless-token signals from the ad queue, fetching the queue's cached token only while
 * the caching flag is on. The same flag gates getCachedSignals, which also needs the queue to hold
 * a cached token before it falls back to readCachedSignals.
 */
package dramerex

import app.core.AdResult
import app.core.SessionHolder
import app.core.TaskHolder

/** token signal source with caching. */
internal class TrustlessSignalSource(
  private val adQueue: AdQueue,
  context: AdContext,
  callback: AdCallback,
  loggerFactory: EventLoggerFactory,
  session: SessionHolder,
  scope: TaskHolder,
) : CachingSignalSource(session, scope, loggerFactory, context, callback) {
  override val signalType: SignalType
    get() = SignalType.TRUSTLESS_TOKEN

  override suspend fun generateSignals(): AdResult {
    val result: AdResult?
    if (!(Flags.store.get("gads:trustless_token_caching_in_signal_source_enabled", false, FlagParsers.BOOLEAN) as Boolean)) {
      result = this.adQueue.fetchToken()
    } else {
      result = this.adQueue.fetchCachedToken()
    }
    // Error results pass through unchanged, while a null result still yields a signal carrying a
    // null token.
    if (result is AdErrorResult) {
      return result
    }

    val token = if (result != null) (result as AdSuccessResult).value as String? else null
    return AdSuccessResult(TokenSignal(token))
  }

  @Throws(WrappedThrowableException::class)
  override suspend fun getCachedSignals(): Any? {
    if (!(Flags.store.get("gads:trustless_token_caching_in_signal_source_enabled", false, FlagParsers.BOOLEAN) as Boolean)) {
      return null
    }
    if (!this.adQueue.hasCachedToken()) {
      return null
    }
    return readCachedSignals()
  }
}
