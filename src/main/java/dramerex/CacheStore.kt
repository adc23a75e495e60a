/*
 * Holds a string-to-string map that both methods read and write only while holding a suspending
 * lock, so coroutines calling them never touch the unsynchronized LinkedHashMap at the same time.
 */
package dramerex

import core.MapUtils
import core.SuspendLock
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class CacheStore(clientProvider: AdSignalsLoader, val config: RequestCounter) {
    val mutex = SuspendLock()
    val entries = LinkedHashMap<String, String>()
    val keyedCache = ConcurrentHashMap<String, Any>()
    val loadStates = ConcurrentHashMap<String, Any>()
    val counter = AtomicInteger(0)
    val lastToken = AtomicReference("")
    val initialized = AtomicBoolean(false)

    suspend fun snapshotEntries(): Map<String, String> {
        // The lock is released in finally, so an exception from the snapshot cannot leave it held.
        mutex.lock()
        val current = try {
            MapUtils.snapshot(entries)
        } finally {
            mutex.unlock(null)
        }
        return current
    }

    suspend fun setEntry(key: String, value: String?) {
        mutex.lock()
        try {
            // A null or empty value deletes the key, so setEntry("k", "") removes "k" rather than
            // storing an empty string.
            if (!value.isNullOrEmpty()) entries[key] = value else entries.remove(key)
        } finally {
            mutex.unlock(null)
        }
    }
}
