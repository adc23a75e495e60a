/*
 * Keeps a Play connection and drops it once it has been held longer than a flag-controlled limit,
 * which is 180 seconds by default. detachIfExpired does the whole check under the manager's mutex:
 * it measures the time since lastConnectedTime, and past the limit it submits a detach callback to
 * the verifier's service and clears the connection.
 */
package dramerex

import android.os.SystemClock
import app.core.SessionHolder
import app.core.ThrowableHandler
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex

class PlayPrewarmManager(
    val scope: CoroutineScope,
    val connectionFactory: SessionHolder,
    val timeoutConfig: AdContext,
    val clock: DisplayCountSignal,
    val callFactory: AdRequestFactory,
) {
    val mutex = Mutex()

    var connection: DispatchHolder? = null
    var serviceBinding: ThrowableHandler? = null

    var lastConnectedTime: Long = -1L

    suspend fun detachIfExpired(manager: PlayPrewarmManager) {
        manager.mutex.lock()
        try {
            val elapsed = SystemClock.elapsedRealtime()
            val connectedAt = manager.lastConnectedTime
            val duration = elapsed - connectedAt
            val proto = 180.toDuration(DurationUnit.SECONDS)
            val flag = manager.timeoutConfig.getFlag(
                "gads:play_prewarm_manager_connection_duration",
                proto,
                AdExperimentFlags.DURATION
            ) as Duration
            val limitMs = flag.inWholeMilliseconds
            // The comparison is strict. With a limit of 180000 ms, connected at 1000000 and now
            // 1200000, the gap is 200000, so the connection is detached; at exactly 180000 it is
            // kept.
            if (duration > limitMs) {
                val conn = manager.connection
                if (conn != null) {
                    val verifier = conn.target as PlayStoreVerifier
                    val svc = verifier.service
                    if (svc != null) {
                        PlayStoreVerifier.LOGGER.log("detach")
                        svc.submit(ServiceDetachCallback(0, svc))
                    }
                }
                // The connection is cleared even when no service was found, so the reference is
                // dropped without a detach.
                manager.connection = null
            }
        } finally {
            manager.mutex.unlock()
        }
    }
}
