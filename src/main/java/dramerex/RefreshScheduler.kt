/*
 * Tracks auto-refresh jobs by key and ties a SerialGate to app foreground and background events.
 * Going to the background pauses the gate when the pause toggle is on. Returning to the foreground
 * can first reschedule active jobs for their remaining delay, then resumes the gate. A mutex
 * serializes pause, restart and resume so the gate reference and active flag change together.
 */
package dramerex

import core.AppStateListener
import core.ConfigProvider
import core.LaunchContext
import app.core.Provider2
import dramerex.SerialGate
import app.core.SessionHolder
import java.util.concurrent.ConcurrentHashMap
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class RefreshScheduler(
    private val scope: CoroutineScope,
    private val settings: Provider2?,
    private val config: ConfigProvider,
    private val requestFactory: AdRequestFactory,
    @Suppress("unused") private val deviceInfo: SessionHolder,

) : AppStateListener {
    /**
     * A concurrent map, since cancelRefresh and rescheduleAll read and change it without taking
     * the mutex.
     */
    private val refreshTasks = ConcurrentHashMap<String, AutoRefreshEntry>()
    private val mutex = Mutex()
    private var refresher: SerialGate
    private var active = true

    init {
        refresher = SerialGate()
        // active is still true here, so the check short-circuits and the gate always starts
        // resumed.
        if (active || !config.lookup("gads:pc:pause_auto_refresh_on_app_background", false, FlagKeys.BOOLEAN)
        ) {
            refresher.resume()
        }
    }

    fun cancelRefresh(key: String) {
        refreshTasks.remove(key)?.job?.cancel()
    }
    fun rescheduleAll() {
        val now = System.currentTimeMillis()
        refreshTasks.values.forEach { entry ->
            if (entry.job.isActive) {
                entry.job.cancel()
                // Remaining time to the stored target, clamped at zero: target 10_500 at now
                // 10_000 waits 500 ms, and an overdue target runs at once.
                val refreshDelay = (entry.targetExecutionTimeMs - now).coerceAtLeast(0).toDuration(DurationUnit.MILLISECONDS)
                val refresh: suspend CoroutineScope.() -> Unit = {
                    autoRefreshCoroutine(
                        refreshDelay,
                        entry
                    )
                }
                val newJob = scope.launch(LaunchContext) { refresh() }
                // The target time is kept, so repeated rescheduling does not push the run later.
                entry.job = newJob
            }
        }
    }

    override suspend fun onForeground(timeSinceLoad: Long) {
        resumeRefresh()
    }

    override suspend fun onBackground(timeSinceLoad: Long) {
        pauseRefresh()
    }

    suspend fun pauseRefresh() {
        // The gate is picked under the lock but paused after the lock is released, and an already
        // paused gate is skipped.
        val r = mutex.withLock {
            if (config.lookup("gads:pc:pause_auto_refresh_on_app_background", false, FlagKeys.BOOLEAN)
                && !refresher.isPaused()) {
                return@withLock refresher
            } else {
                return@withLock null
            }
        }
        r?.pause()
    }

    suspend fun restartRefresher() {
        mutex.withLock {
            active = false
            if (config.lookup(
                    "gads:pc:pause_auto_refresh_on_app_background",
                    false, FlagKeys.BOOLEAN
                ) && refresher.isPaused()) {
                // A paused gate is replaced by a fresh one, which is not resumed until
                // resumeRefresh.
                refresher = SerialGate()
            }
        }
    }

    suspend fun resumeRefresh() {
        mutex.withLock {
            if (config.lookup("gads:pc:reschedule_auto_refresh_on_app_foreground", false, FlagKeys.BOOLEAN)) {
                rescheduleAll()
            }
            active = true
            refresher.resume()
        }
    }
}
