/*
 * Tracks recent no-fill events per ad slot and unit id, and decides when ad callbacks should be
 * delayed. Every operation joins slot and unit id into one key and, under one shared suspend lock,
 * reads or updates three maps: per-key rules, timestamp queues and the set of keys already
 * throttled. store sets or clears a rule; recordNoFill only records for keys with a rule; getDelay
 * prunes the queue and returns the rule's callback delay once the count reaches the limit. remove
 * clears timestamps and throttle state but keeps the rule.
 */
package dramerex

import android.os.SystemClock
import app.core.ContextHolder
import app.core.DebugSettings
import core.Delay
import core.Queues
import app.core.SessionHolder
import core.SuspendLock
import core.TimestampQueue
import java.util.HashSet
import java.util.LinkedHashMap

class RateLimiter(val clock: SessionHolder) {
    val mutex = SuspendLock()

    private val timestamps = LinkedHashMap<String, TimestampQueue<Long>>()
    private val rules = LinkedHashMap<String, RateRule>()
    /**
     * Keys that have reached the limit at least once; while a key is here, a non-null
     * postThrottleNofillsBeforeThrottle replaces the normal limit, and only remove takes it out.
     */
    private val throttled = HashSet<String>()

    /** Builds the "slot#adUnitId" key, or null when either part is missing. */
    private fun buildKey(slot: AdSlotInfo?, adUnitId: String?): String? {
        if (adUnitId.isNullOrEmpty() || slot == null) return null
        // The slot contributes its string form, so slots with equal strings share one key.
        return "${slot}#$adUnitId"
    }

    suspend fun getState(adUnitId: String?, slot: AdSlotInfo?): AdShowState {
        val key = buildKey(slot, adUnitId) ?: return AdShowState.INVALID
        mutex.lock()
        try {
            return rules[key]?.fillDefinition ?: AdShowState.INVALID
        } finally {
            mutex.unlock(null)
        }
    }

    suspend fun store(ctx: ContextHolder, adUnitId: String?, slot: AdSlotInfo?) {
        val key = buildKey(slot, adUnitId) ?: return
        mutex.lock()
        try {
            val rule = DebugSettings.toRateRule(ctx)
            // A null rule drops the entry, which makes recordNoFill and getDelay do nothing for
            // this key, while any stored timestamps stay.
            if (rule == null) rules.remove(key) else rules[key] = rule
        } finally {
            mutex.unlock(null)
        }
    }

    suspend fun contains(adUnitId: String?, slot: AdSlotInfo?): Boolean {
        val key = buildKey(slot, adUnitId) ?: return false
        mutex.lock()
        try {
            return rules.containsKey(key)
        } finally {
            mutex.unlock(null)
        }
    }

    suspend fun remove(adUnitId: String?, slot: AdSlotInfo?) {
        val key = buildKey(slot, adUnitId) ?: return
        mutex.lock()
        try {
            timestamps.remove(key); throttled.remove(key)
        } finally {
            mutex.unlock(null)
        }
    }

    /** Records a no-fill timestamp and drops entries beyond the limit or older than the retention time. */
    suspend fun recordNoFill(adUnitId: String?, slot: AdSlotInfo?) {
        val key = buildKey(slot, adUnitId) ?: return
        mutex.lock()
        try {
            val rule = rules[key] ?: return
            var maxCount = rule.nofillsBeforeThrottle
            if (throttled.contains(key)) {
                rule.postThrottleNofillsBeforeThrottle?.let { maxCount = it }
            }
            if (maxCount < 0) maxCount = 0
            // A limit of zero or less records nothing, so no queue is created.
            if (maxCount <= 0) return
            val queue = timestamps.getOrPut(key) { TimestampQueue() }
            val now = SystemClock.elapsedRealtime()
            queue.addLast(now)
            val earliest = now - Delay.toMillis(rule.nofillRetentionTime)
            // Pruning leaves at most maxCount entries, all inside the retention window; with limit
            // 3 and four recent entries, the oldest one is dropped.
            while (!queue.isEmpty() && (queue.count > maxCount || queue.first() < earliest)) {
                Queues.dropOldest(queue)
            }
        } finally {
            mutex.unlock(null)
        }
    }

    /** Returns the callback delay once the recent no-fills reach the limit, marking the key as throttled. */
    suspend fun getDelay(adUnitId: String?, slot: AdSlotInfo?): Delay {
        val key = buildKey(slot, adUnitId) ?: return Delay(0)
        mutex.lock()
        try {
            val queue = timestamps[key]
            if (queue == null || queue.isEmpty()) return Delay(0)
            val rule = rules[key] ?: return Delay(0)
            var maxCount = rule.nofillsBeforeThrottle
            if (throttled.contains(key)) {
                rule.postThrottleNofillsBeforeThrottle?.let { maxCount = it }
            }
            if (maxCount < 0) maxCount = 0
            val earliest = SystemClock.elapsedRealtime() - Delay.toMillis(rule.nofillRetentionTime)
            while (!queue.isEmpty() && (queue.count > maxCount || queue.first() < earliest)) {
                Queues.dropOldest(queue)
            }
            // With limit 3 and three no-fills inside the window, the count of 3 meets the limit,
            // so the key is marked throttled and the rule's delay is returned.
            if (maxCount > 0 && queue.count >= maxCount) {
                throttled.add(key)
                return Delay(rule.callbackDelay)
            }
            return Delay(0)
        } finally {
            mutex.unlock(null)
        }
    }
}
