/*
 * Runs a Cronet fetch coroutine for one request inside withTimeout, so that a fetch running past
 * timeoutMillis is cancelled and ends in TimeoutCancellationException instead of a result.
 */
package dramerex

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeout
import org.chromium.net.CronetEngine

class TimeoutCall(private val timeoutMillis: Long,
                  private val config: CronetNetworkClient,
                  private val context: HttpRequest,
                  private val engine: CronetEngine,
                  private val retry: Boolean,
                  private val cacheEnabled: Boolean) :
   suspend (CoroutineScope) -> Any? {
   override suspend fun invoke(scope: CoroutineScope): Any? {
      // Every invoke builds a new fetch block from the stored constructor arguments, which
      // withTimeout then runs as its block.
      val fetchBlock: suspend (CoroutineScope) -> Any? = CronetFetchCoroutine(config, context, engine, retry, cacheEnabled)
      // A timeout <= 0 throws TimeoutCancellationException("Timed out immediately") before the fetch starts
      return withTimeout(timeoutMillis, fetchBlock)
   }
}
