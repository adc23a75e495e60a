/*
 * Passes upstream values to the collector, then calls transform once: after a failure with a
 * throwing emitter and the cause, which is then rethrown; after normal completion with an emitter
 * wrapping the collector and the current coroutine context, plus null.
 */
package app.core

import kotlin.coroutines.coroutineContext

// Runs [transform] once the upstream completes, with the failure cause or null.
class ExceptionTransparentFlow<T>(
    val upstream: Flow<T>,
    val transform: suspend (emitter: Emitter<T>, cause: Throwable?) -> Unit
) : Flow<T> {
    override suspend fun collect(collector: Emitter<T>) {
        try {
            this.upstream.collect(collector)
        } catch (e: Throwable) {
            invokeSafely(ThrowingEmitter(e), this.transform, e)
            throw e
        }
        val safeEmitter = SafeEmitter(collector, coroutineContext)
        try {
            this.transform.invoke(safeEmitter, null)
        } finally {
            safeEmitter.releaseIntercepted()
        }
    }
}
