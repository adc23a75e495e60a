package dramerex

import app.core.zz
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield

/** Suspending actions run against a captured target. */
private class ActionRunner(private val target: Any) {
    suspend fun runSignalSource(): Any? {
        val source = target as SignalSource
        return source.loader.load()
    }

    suspend fun runPreconnect(): Any? {
        val preloader = target as zz
        return preloader.n()
    }

    /** Runs the worker's step on its dispatcher, then signals completion. */
    suspend fun runCollect(): Any? {
        val worker = target as BackgroundWorker
        // Gives other coroutines a turn and checks for cancellation before the work starts.
        yield()
        withContext(worker.dispatcher) {
            worker.process()
        }
        // Reached only after process returns normally, and runs back on the caller's context.
        worker.completion.W()
        return Unit
    }
}
