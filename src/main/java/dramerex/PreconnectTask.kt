/*
 * Configures the network client's connection pool and then preconnects to a list of URLs, each
 * step behind a boolean config lookup that defaults to true. invoke runs initialize, which reads
 * the idle-connection limit and keep-alive duration before calling configure, then launches one
 * coroutine per URL in the given scope.
 */
package dramerex

import core.FlagDefaults
import app.core.NetworkClient
import core.TaskBase
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PreconnectTask(private val config: AdContext, private val client: NetworkClient, private val scope: CoroutineScope) : TaskBase() {
    override suspend fun invoke(): Any {
        return initialize()
    }
    suspend fun initialize(): AdSuccessResult<Unit> {

        if (config.lookup("gads:ad_request_http_client_enabled", true, FlagKeys.BOOLEAN)) {
            val maxConnections = config.lookup(
                "gads:ad_request_http_client_max_idle_connections",
                FlagDefaults.resolve(config, "gads:ad_request_http_client_max_idle_connections", 5),
                FlagKeys.INT

            ).toInt()
            // Keep-alive defaults to five minutes and is passed on as whole minutes, so 90 seconds
            // would become 1.
            val timeout = config.lookup(
                "gads:ad_request_http_client_connection_pool_keep_alive_minutes",
                5.toDuration(DurationUnit.MINUTES),
                FlagKeys.DURATION

            )

            client.configure(maxConnections, timeout.toLong(DurationUnit.MINUTES))
        }

        if (config.lookup("gads:preconnect_initialization_task_enabled", true, FlagKeys.BOOLEAN)) {
            preconnect()
        }
        // Success is returned whichever steps ran, and the preconnect coroutines are not awaited.
        return AdSuccessResult(Unit)
    }
    fun preconnect() {
        val urls = config.lookup(
            "gads:preconnect_urls",
            listOf("https://googleads.g.doubleclick.net", "https://pubads.g.doubleclick.net"),
            FlagKeys.STRING_LIST

        )
        for (url in urls) {
            scope.launch { preconnectLambda(url) }
        }
    }
}
