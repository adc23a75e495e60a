/*
 * Holds the most recent ad-signal cache entry and hands it out to callers. Three request methods
 * run a request on the AdClient and, on success, replace cachedResult. On any exception they mark
 * a new span unsuccessful, report the error and leave the cache as it was. Reads go through
 * getOrCreateResult, which falls back to the client's first update, or a default entry, when
 * nothing is cached yet.
 */
package dramerex

import app.core.AdClient
import app.core.ClientProvider
import app.core.RefreshRequest
import app.core.SessionHolder
import app.core.SignalParams
import app.core.StreamUtils
import app.core.SuspendLock

internal class AdSignalsLoader(val clientProvider: ClientProvider, scope: SessionHolder) {
    val mutex: SuspendLock = SuspendLock()
    /**
     * Null until a request succeeds or getOrCreateResult seeds it; every read and write of it in
     * this class happens while mutex is held.
     */
    var cachedResult: CacheEntry? = null

    suspend fun collectSignals(): SignalSource {
        return getOrCreateResult().getSignalSource()
    }

    suspend fun refresh() {
        try {
            val wrapper = clientProvider.get() as AdClient
            val result = wrapper.execute(
                RefreshRequest(2, null, 2),
            ) as CacheEntry
            // The lock is taken only after execute returns, so a slow request never blocks
            // readers; when requests overlap, the one that finishes last decides the cached entry.
            mutex.lock()
            try {
                cachedResult = result
            } finally {
                mutex.unlock(null)
            }
        } catch (exception: Exception) {
            // A failure in execute or in the CacheEntry cast lands here, so the previously cached
            // entry stays in place.
            val span = AdLoadSession.newSpan()
            span.metadata().successful = false
            span.reportError(exception)
        }
    }

    suspend fun fetchSignals(
        requestAgent: String,
        requestedClickUrlType: String,
    ) {
        try {
            val wrapper = clientProvider.get() as AdClient
            val result = wrapper.execute(
                FetchRequest(requestedClickUrlType, requestAgent, null, 5),
            ) as CacheEntry
            mutex.lock()
            try {
                cachedResult = result
            } finally {
                mutex.unlock(null)
            }
        } catch (exception: Exception) {
            val span = AdLoadSession.newSpan()
            span.metadata().successful = false
            span.reportError(exception)
        }
    }

    suspend fun getOrCreateResult(): CacheEntry {
        mutex.lock()
        val cached = try {
            cachedResult
        } finally {
            mutex.unlock(null)
        }
        // The lock is already released here, so the suspending read of the client's updates below
        // never holds mutex.
        if (cached != null) return cached
        val wrapper = clientProvider.get() as AdClient
        var it: CacheEntry = StreamUtils.firstOrNull(wrapper.updates) as CacheEntry?
            ?: CacheEntry.getDefaultInstance()
        // Another caller may have stored an entry while the lock was free; that entry wins over
        // the one just read, so every caller gets the same instance.
        mutex.lock()
        try {
            val current = cachedResult
            if (current == null) {
                cachedResult = it
            } else {
                it = current
            }
        } finally {
            mutex.unlock(null)
        }
        return it
    }

    suspend fun fetchAdResponse(
        source: SignalSource,
        params: SignalParams,
        csiEnabled: Boolean,
    ) {
        try {
            val wrapper = clientProvider.get() as AdClient
            val result = wrapper.execute(
                ProcessRequest(source, params, null, csiEnabled),
            ) as CacheEntry
            mutex.lock()
            try {
                cachedResult = result
            } finally {
                mutex.unlock(null)
            }
        } catch (exception: Exception) {
            val span = AdLoadSession.newSpan()
            span.metadata().successful = false
            span.reportError(exception)
        }
    }

    /**
     * Returns null when the source reports no signals; otherwise copies the primary and secondary
     * signals and the whole signal map into a new SignalData.
     */
    suspend fun buildSignals(): SignalData? {
        val httpClient = collectSignals()
        if (!httpClient.hasSignals()) {
            return null
        }
        val base = SignalData.newBuilder()
        val requestAgent = httpClient.getPrimarySignal()
        base.setPrimarySignal(requestAgent)
        val client = httpClient.getSecondarySignal()
        base.setSecondarySignal(client)
        val aead = httpClient.getSignalMap()
        base.putAllSignal(aead)
        return base.build()
    }

    suspend fun getSnapshot(): Map<String, Any> {
        mutex.lock()
        val snapshot = try {
            cachedResult
        } finally {
            mutex.unlock(null)
        }
        return snapshot?.getSnapshotMap() ?: emptyMap()
    }
}
