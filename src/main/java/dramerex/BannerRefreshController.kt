/*
 * Drives periodic banner reloads on the given scope. A launched loop waits for the next refresh
 * time and loads the next ad in the host's load context. It then waits for the refresh deadline,
 * presents the ad and reschedules. View and window pauses are tracked apart; the first pause swaps
 * in an incomplete gate job that blocks waiting, and the last resume adds the paused span to both
 * schedule times. Every shared field is read and written under one mutex, while gates are joined
 * outside it; loadAd sets the host before the loop starts.
 */
package dramerex

import android.os.SystemClock
import app.core.AdResponseInfo
import app.core.AdResult
import dramerex.ClockHolder
import app.core.RefreshListener
import app.core.ReleaseSignal
import app.core.SessionHolder
import app.core.a31
import app.core.l60
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds

class BannerRefreshController(
    private val context: CoroutineScope,
    private val config: SessionHolder,
    private val propertyReader: CsrbConfig
) : RefreshListener, ClockHolder {
    /**
     * Refresh loop launched by loadAd; stopRefresh cancels it and the release watcher cancels it
     * too.
     */
    private var job: Job? = null
    private var isPausedByView: Boolean = false
    private var isPausedByWindow: Boolean = false
    /**
     * True after reset and false once an ad has been presented; while true, isReadyToLoad answers
     * true without asking the host.
     */
    private var isActive: Boolean = false
    private val mutex: Mutex = Mutex()
    /**
     * Starts completed so waits pass at once; pausing replaces it with a new incomplete job that
     * resuming completes.
     */
    private var refreshGate: CompletableJob = Job().apply { complete() }
    private var loadGate: CompletableJob = Job().apply { complete() }
    /**
     * Despite its name, holds the elapsed time at which the current pause began; resumeRefresh
     * subtracts it to get the paused span.
     */
    private var lastResumeTime: Duration = Duration.ZERO
    /**
     * Time at which loading the next ad may begin.
     */
    private var nextRefreshTime: Duration = Duration.ZERO
    /**
     * Time at which the loaded ad may be presented.
     */
    private var refreshDeadline: Duration = Duration.ZERO
    /**
     * Flag defaults of 60s and 30s; applyConfig replaces both with server values.
     */
    private var refreshIntervalMs: Duration =
        propertyReader.read("gads:banner_refresh_time:seconds", 60.seconds, FlagParsers.DURATION)
    private var loadAdDelayMs: Duration =
        propertyReader.read("gads:banner_refresh_load_ad_delay:seconds", 30.seconds, FlagParsers.DURATION)
    lateinit var adLoader: AdHost

    override suspend fun applyConfig(serverTransaction: ServerTransaction) {
        this.mutex.lock()
        try {
            val adConfig = serverTransaction.response.adConfig
            this.loadAdDelayMs = adConfig.refreshLoadAdDelay
            this.refreshIntervalMs = adConfig.refreshTime
        } finally {
            this.mutex.unlock()
        }
    }

    override suspend fun reset() {
        this.mutex.lock()
        try {
            this.isPausedByView = false
            this.isPausedByWindow = false
            this.isActive = true
            // Setting both times to now makes the next wait in the loop return without delay.
            this.nextRefreshTime = getElapsedRealtime()
            this.refreshDeadline = this.nextRefreshTime
            this.refreshGate.complete()
            this.loadGate.complete()
        } finally {
            this.mutex.unlock()
        }
    }

    override suspend fun pauseRefresh(isView: Boolean) {
        this.mutex.lock()
        try {
            // Only the first of the two pauses records the start and swaps the gate, so
            // overlapping view and window pauses count the paused span once.
            if (!this.isPausedByView && !this.isPausedByWindow) {
                this.refreshGate = Job()
                this.lastResumeTime = getElapsedRealtime()
            }
            if (isView) {
                this.isPausedByView = true
            } else {
                this.isPausedByWindow = true
            }
        } finally {
            this.mutex.unlock()
        }
    }

    override suspend fun resumeRefresh(isView: Boolean) {
        this.mutex.lock()
        try {
            if (isView) {
                this.isPausedByView = false
            } else {
                this.isPausedByWindow = false
            }
            // The gate check skips a resume that had no matching pause. Example: paused at 100s,
            // resumed at 130s, so next 150s becomes 180s and deadline 170s becomes 200s.
            if (!this.isPausedByView && !this.isPausedByWindow && !this.refreshGate.isCompleted) {
                // Shift the schedule by the time spent paused.
                val elapsedRealtime = getElapsedRealtime() - this.lastResumeTime
                this.refreshDeadline += elapsedRealtime
                this.nextRefreshTime += elapsedRealtime
                this.refreshGate.complete()
            }
        } finally {
            this.mutex.unlock()
        }
    }

    /**
     * Leaves refresh paused as if by the window, so only resumeRefresh(false) can reopen it.
     */
    suspend fun stopRefresh() {
        this.mutex.lock()
        try {
            this.job?.cancel()
            if (!this.isPausedByView && !this.isPausedByWindow) {
                this.refreshGate = Job()
                this.lastResumeTime = getElapsedRealtime()
            }
            this.isPausedByWindow = true
        } finally {
            this.mutex.unlock()
        }
    }

    suspend fun updateRefreshSchedule(isView: Boolean) {
        this.mutex.lock()
        try {
            val elapsedRealtime = getElapsedRealtime()
            // With the flag on and a positive delay, loading starts early so the ad is ready by
            // the deadline. Example: interval 60s, delay 30s, now 100s, deadline was 90s: 10 is
            // below 30, so next is 120s and deadline is 150s.
            if (propertyReader.read("gads:proactive_banner_refresh:enabled", false, FlagParsers.BOOLEAN) &&
                this.loadAdDelayMs > Duration.ZERO
            ) {
                if (isView) {
                    this.nextRefreshTime = elapsedRealtime + this.loadAdDelayMs
                } else {
                    val elapsedSinceDeadline = elapsedRealtime - this.refreshDeadline
                    this.nextRefreshTime =
                        if (elapsedSinceDeadline < this.loadAdDelayMs) {
                            elapsedRealtime + this.loadAdDelayMs - elapsedSinceDeadline
                        } else {
                            elapsedRealtime
                        }
                }
                this.refreshDeadline =
                    this.nextRefreshTime +
                            this.refreshIntervalMs -
                            this.loadAdDelayMs
            } else {
                // Otherwise load and presentation share one time a full interval ahead.
                this.nextRefreshTime = elapsedRealtime + this.refreshIntervalMs
                this.refreshDeadline = this.nextRefreshTime
            }
        } finally {
            this.mutex.unlock()
        }
    }

    suspend fun isReadyToLoad(): Boolean {
        this.mutex.lock()
        val active = try {
            this.isActive
        } finally {
            this.mutex.unlock()
        }
        if (active) {
            return true
        }
        // Taken as a second lock, so the pause flags may have changed since the active check.
        this.mutex.lock()
        val notPaused = try {
            !this.isPausedByView && !this.isPausedByWindow
        } finally {
            this.mutex.unlock()
        }
        if (notPaused) {
            return this.adLoader.canRefresh()
        }
        return false
    }

    /**
     * Monotonic time since boot, which keeps counting through deep sleep and ignores wall-clock
     * changes.
     */
    fun getElapsedRealtime(): Duration = SystemClock.elapsedRealtime().milliseconds

    suspend fun loadAd(adHost: AdHost, releaseSignal: ReleaseSignal?) {
        this.adLoader = adHost
        // Schedules as a fresh view, so with proactive refresh the first load comes one load delay
        // from now.
        updateRefreshSchedule(true)
        this.mutex.lock()
        try {
            this.job =
                this.context.launch(l60.a) {
                    refreshLoop()
                }
        } finally {
            this.mutex.unlock()
        }
        if (releaseSignal == null) {
            return
        }
        this.mutex.lock()
        val refreshJob = try {
            this.job
        } finally {
            this.mutex.unlock()
        }
        if (refreshJob != null) {
            // Stops the refresh job on release; the watcher ends together with the refresh job.
            val releaseJob =
                this.context.launch(l60.a) {
                    releaseSignal.await()
                    refreshJob.cancel()
                }
            // Cancels the watcher once the loop ends for any reason, so it never outlives the
            // refresh job.
            refreshJob.invokeOnCompletion { releaseJob.cancel() }
        }
    }

    /** Waits until refreshing is neither paused by the view nor by the window, then runs [block]. */
    suspend fun runWhenReady(block: suspend () -> Unit) {
        // The gate is read again after each join because a new pause may have installed a fresh
        // gate meanwhile.
        while (true) {
            this.mutex.lock()
            val gate = try {
                this.refreshGate
            } finally {
                this.mutex.unlock()
            }
            gate.join()
            this.mutex.lock()
            val isPaused = try {
                this.isPausedByView || this.isPausedByWindow
            } finally {
                this.mutex.unlock()
            }
            if (!isPaused) {
                break
            }
        }
        block()
    }

    /** Waits until the time returned by [targetTime] has passed and a refresh may start. */
    suspend fun waitUntilDue(targetTime: suspend () -> Duration) {
        while (true) {
            runWhenReady {
                // A target already past gives a non-positive delay, which returns at once.
                delay(targetTime() - getElapsedRealtime())
            }
            // The target is read again because a resume during the delay may have moved it later,
            // and then the loop waits once more.
            if (targetTime() <= getElapsedRealtime()) {
                if (isReadyToLoad()) {
                    return
                }
                this.mutex.lock()
                try {
                    // When the host declines, both times move a full interval ahead unless paused;
                    // if paused, the next runWhenReady blocks instead.
                    if (!this.isPausedByView && !this.isPausedByWindow) {
                        this.nextRefreshTime = getElapsedRealtime() + this.refreshIntervalMs
                        this.refreshDeadline = this.nextRefreshTime
                    }
                } finally {
                    this.mutex.unlock()
                }
            }
        }
    }

    private suspend fun delayedRefresh(delayMs: Duration) {
        if (delayMs <= Duration.ZERO) {
            return
        }
        this.mutex.lock()
        try {
            // Completing the old gate first releases any earlier waiter before a new gate takes
            // its place.
            this.loadGate.complete()
            this.loadGate = Job()
            // The timer completes whichever loadGate is current when it fires.
            this.context.launch(l60.a) {
                delay(delayMs)
                mutex.lock()
                try {
                    loadGate.complete()
                } finally {
                    mutex.unlock()
                }
            }
        } finally {
            this.mutex.unlock()
        }
        this.mutex.lock()
        val gate = try {
            this.loadGate
        } finally {
            this.mutex.unlock()
        }
        gate.join()
    }

    private suspend fun refreshLoop() {
        try {
            while (true) {
                this.mutex.lock()
                // Checked each cycle, so a server config with a zero interval ends the loop after
                // the current cycle.
                val refreshDisabled = try {
                    this.refreshIntervalMs <= Duration.ZERO
                } finally {
                    this.mutex.unlock()
                }
                if (refreshDisabled) {
                    return
                }
                waitUntilDue {
                    mutex.lock()
                    try {
                        nextRefreshTime
                    } finally {
                        mutex.unlock()
                    }
                }
                // The host is read once so the load and the presentation use the same host.
                val loader = this.adLoader
                val (adResult: AdResult, responseInfo: AdResponseInfo) =
                    withContext(loader.loadContext) {
                        loader.loadNext()
                    }
                // The loaded ad is held until the deadline, which with proactive refresh lies one
                // interval minus the load delay after the load time.
                waitUntilDue {
                    mutex.lock()
                    try {
                        refreshDeadline
                    } finally {
                        mutex.unlock()
                    }
                }
                this.mutex.lock()
                try {
                    this.isActive = false
                } finally {
                    this.mutex.unlock()
                }
                this.adLoader.presentAd(adResult, responseInfo)
                // An empty result reschedules like a new view, with no credit for time past the
                // deadline.
                updateRefreshSchedule(adResult is EmptyAdResult)
            }
        } catch (exception: AdLoadException) {
            withContext(a31.b) {
                adLoader.onRefreshFailed(exception)
            }
        } catch (exception: CancellationException) {
            // NonCancellable lets the cancellation callback run even though this coroutine is
            // already cancelled.
            withContext(NonCancellable + a31.b) {
                adLoader.onRefreshCancelled(exception)
            }
        }
    }
}
