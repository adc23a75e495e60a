/*
 * Runs as a suspend lambda on a coroutine scope. It executes the session's request body for the
 * placements, with a time sample taken from the given timestamp, and passes the results to the
 * session's response handler.
 */
package dramerex

import app.core.TimeSample
import kotlinx.coroutines.CoroutineScope

/** Executes the request for [placements] and hands the results to the session's response handler. */
class RequestSender(
    val session: MulticallSession,
    val placements: ArrayList<*>,
    val adConfiguration: AdConfiguration?,
    val timestamp: Long,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val requestBody = session.requestBody
        val serverTransaction = session.serverTransaction
        val segmentCount = session.segmentCount
        val urlParams: String = session.joinResults()
        val timing = TimeSample(timestamp)
        val results: List<*> = requestBody.execute(
            placements,
            serverTransaction,
            adConfiguration,
            segmentCount,
            urlParams,
            timing,
        )
        val server = session.responseHandler
        // With a configuration the results are dispatched together with the server transaction's
        // request payload; without one, only the results are dispatched.
        if (adConfiguration != null) {
            server.dispatchForConfig(results, adConfiguration, session.serverTransaction.request.payload)
        } else {
            server.dispatch(results)
        }
    }
}
