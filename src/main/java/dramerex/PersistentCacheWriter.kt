/*
 * Runs a caller's suspend block as an update on the cache store inside a child session of the root
 * context. Any throwable is recorded on that session before it is rethrown as an SDK error.
 */
package dramerex

import app.core.AbortException
import app.core.CacheStore
import app.core.DeadlineException
import app.core.InstanceProvider
import app.core.RootContext
import java.util.concurrent.CancellationException

class PersistentCacheWriter(private val cache: InstanceProvider<CacheStore>) {

    suspend fun writeMetadata(block: suspend () -> Unit) {
        val parent = RootContext
        val session = AdLoadSession.startChild(AdLoadEventType.CUI_NAME_PERSISTENT_CACHE_METADATA_WRITE, parent, true)
        session.use {
            try {
                // The store is obtained inside the try, so a failure to get it is handled the same
                // way as a failed update.
                val writer = cache.get()
                val inner = CacheUpdateBlock(block, null, 0)
                writer.update(inner)
            } catch (t: Throwable) {
                failWith(session, t)
            }
        }
    }

    // Records the failure on the session and rethrows it as one of the SDK's error types.
    private fun failWith(th: ExpandableSession, e: Throwable): Nothing {
        th.markFailed(e)
        // Abort exceptions are marked failed but escape unwrapped and unreported, unlike every
        // other error.
        if (e is AbortException) throw e
        if (e !is DeadlineException && e !is CancellationException) {
            th.reportError(e)
        }
        when (e) {
            is DeadlineException -> throw DeadlineExceededError(e)
            is CancellationException -> throw CancellationError(e)
            is AdSdkException -> throw e
            else -> throw UnexpectedError(e)
        }
    }
}
