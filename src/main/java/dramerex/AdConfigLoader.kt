package dramerex

import core.ClientProvider
import app.core.CoroutineLambda
import core.PayloadDecoder
import core.SuspendMutex

/** Coordinates loading the cached and fetched [AdConfig]. */
internal class AdConfigLoader(
  private val clientProvider: ClientProvider
) {
    private var cachedConfig: AdConfig? = null
    private val mutex = SuspendMutex()

    /** Runs an update through the client and caches the resulting [AdConfig]. */
    suspend fun load() {
        try {
            val client = clientProvider.get()
            val config = client.update(CoroutineLambda(2, null, 0))
            // Only the field write is locked, so the client update runs unguarded and concurrent
            // loads keep whichever result is written last.
            mutex.lock()
            try {
                cachedConfig = config
            } finally {
                mutex.unlock(null)
            }
        } catch (e: Exception) {
            // On failure the previous cached config stays in place; the span is disabled and the
            // error is logged, not thrown.
            val span = TraceManager.currentSpan()
            span.metadata().enabled = false
            span.logError(e)
        }
    }

    /** Runs an update based on [config] through the client and caches the result. */
    suspend fun updateCache(config: AdConfig) {
        try {
            val client = clientProvider.get()
            val updated = client.update(MultiTaskCoroutine(config, null, 7))
            mutex.lock()
            try {
                cachedConfig = updated
            } finally {
                mutex.unlock(null)
            }
        } catch (e: Exception) {
            val span = TraceManager.currentSpan()
            span.metadata().enabled = false
            span.logError(e)
        }
    }

    /**
     * Returns the cached [AdConfig] if available, otherwise reads it from the
     * client's data, falling back to [AdConfig.defaults], and caches it.
     */
    suspend fun loadCachedOrDefault(): AdConfig {
        mutex.lock()
        val cached = try {
            cachedConfig
        } finally {
            mutex.unlock(null)
        }
        if (cached != null) {
            return cached
        }
        // Read and write are locked separately, so concurrent misses can each decode and write;
        // the later write wins.
        val flow = clientProvider.get().data
        // The default fallback is cached too, so later calls return it without reading the client.
        val config = PayloadDecoder.firstValue(flow) ?: AdConfig.defaults()
        mutex.lock()
        try {
            cachedConfig = config
        } finally {
            mutex.unlock(null)
        }
        return config
    }
}
