/*
 * Keeps a per-ad-unit sliding window of request timestamps and decides from it whether a unit is
 * throttled. recordRequest appends the current elapsed time, drops entries older than the window
 * flag and caps the count. isThrottled reports true once the count reaches the max flag and the
 * newest entry is younger than the timeout flag. clearAdUnit forgets a unit. One mutex serializes
 * all three calls, and only ids whose lowercase form matches the pattern flag are tracked.
 */
package dramerex

import android.os.SystemClock
import core.ElapsedClock
import java.util.LinkedHashMap
import java.util.Locale
import java.util.regex.Pattern
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Throttles requests for ad units based on failed request counts and the time since the last failed request.
 */
internal class RequestThrottler constructor(
    private val settings: SdkFlags,
    private val timeSource: ElapsedClock
) {
    private val lock = Mutex()
    /**
     * Keyed by the id as passed in, with case kept. Each deque runs oldest to newest.
     */
    private val timestampsByAdUnit = LinkedHashMap<String, ArrayDeque<Long>>()

    suspend fun recordRequest(adUnitId: String?) = lock.withLock {
        if (adUnitId == null) return@withLock

        // The pattern is read from flags on every call, so flag changes take effect at once.
        val adUnitRegex = Pattern.compile(
            settings.getFlag("gads:ad_mob_ad_unit_pattern", "^(ca-app-pub-[a-zA-Z0-9\\-]+)\\/([a-zA-Z0-9_\\-]+)(\\/.*)?$", FlagKeys.stringFlag) as String
        )
        if (!adUnitRegex.matcher(adUnitId.lowercase(Locale.ROOT)).matches()) return@withLock

        val timestamps = timestampsByAdUnit[adUnitId] ?: ArrayDeque()
        val currentTime = SystemClock.elapsedRealtime()
        timestamps.addLast(currentTime)

        // Sanitize stale records outside the window interval
        while (timestamps.isNotEmpty()) {
            // Example with a 3000 ms window: entries at 1000 and 5000, with the clock at 5000. The
            // first entry's age is 4000, so it is removed. The next has age 0 and stops the loop.
            val age = SystemClock.elapsedRealtime() - timestamps.first()
            val windowFilter = (settings.getFlag("gads:request_throttler_window_ms", 3000.toDuration(DurationUnit.MILLISECONDS), FlagKeys.durationFlag) as Duration).inWholeMilliseconds
            if (age > windowFilter) {
                timestamps.removeFirst()
            } else break
        }

        val maxFailedQueries = (settings.getFlag("gads:request_throttler:max_failed_queries", 3, FlagKeys.intFlag) as Number).toInt()
        // Each call adds one entry, so with a fixed limit one removal keeps the deque at most max
        // entries. With the default 3, a fourth record drops the oldest.
        if (timestamps.size > maxFailedQueries) {
            timestamps.removeFirst()
        }

        timestampsByAdUnit[adUnitId] = timestamps
    }

    suspend fun clearAdUnit(adUnitId: String?) = lock.withLock {
        if (adUnitId == null) return@withLock
        // With no history, isThrottled returns false until new records build up.
        timestampsByAdUnit.remove(adUnitId)
    }

    suspend fun isThrottled(adUnitId: String?): Boolean = lock.withLock {
        if (adUnitId == null) return@withLock false

        val adUnitRegex = Pattern.compile(
            settings.getFlag("gads:ad_mob_ad_unit_pattern", "^(ca-app-pub-[a-zA-Z0-9\\-]+)\\/([a-zA-Z0-9_\\-]+)(\\/.*)?$", FlagKeys.stringFlag) as String
        )
        if (!adUnitRegex.matcher(adUnitId.lowercase(Locale.ROOT)).matches()) return@withLock false

        val timestamps = timestampsByAdUnit[adUnitId]
        // No pruning happens here, so stale entries still count until the next recordRequest.
        if (timestamps.isNullOrEmpty()) return@withLock false

        val maxFailedQueries = (settings.getFlag("gads:request_throttler:max_failed_queries", 3, FlagKeys.intFlag) as Number).toInt()
        if (timestamps.size < maxFailedQueries) return@withLock false

        val continuousThrottlingDurationMs = (settings.getFlag("gads:request_throttler_timeout_ms", 5000.toDuration(DurationUnit.MILLISECONDS), FlagKeys.durationFlag) as Duration).inWholeMilliseconds
        // Example with a 5000 ms timeout and the newest entry at 10000: at 14000 the check is 5000
        // > 4000, so the unit is throttled. At 15000 it is no longer throttled.
        return@withLock continuousThrottlingDurationMs > SystemClock.elapsedRealtime() - timestamps.last()
    }
}
