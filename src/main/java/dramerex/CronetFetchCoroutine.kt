/*
 * Holds one request with its engine and its cache and QUIC flags, so run() can pass them to the
 * client's redirect-following execution.
 */
package dramerex

import org.chromium.net.CronetEngine

class CronetFetchCoroutine(
    private val fetcher: CronetNetworkClient,
    private val request: HttpRequest,
    private val engine: CronetEngine,
    private val useCache: Boolean,
    private val useQuic: Boolean
) {
    suspend fun run(): Any? {
        return fetcher.executeWithRedirects(request, engine, useCache, useQuic)
    }
}
