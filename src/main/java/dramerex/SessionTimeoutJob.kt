package dramerex

import app.core.l60
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Handles session timeout logic.
 */
class SessionTimeoutJob(
    private val session: AdSessionSettings,
    private val scope: CoroutineScope,
) {
    val ended = AtomicBoolean(false)
    private val mutex = Mutex()
    private var job: Job? = null

    /**
     * Waits for the session, then replaces any pending timeout with a new one unless the session has ended.
     */
    fun run(timeoutMillis: Long) {
        // Returns at once; waiting happens in the launched coroutine.
        scope.launch {
            session.awaitStarted()
            // The lock makes cancel-and-replace atomic, so concurrent calls leave one pending
            // timeout.
            mutex.withLock {
                if (!ended.get()) {
                    job?.cancel()
                    // A later run cancels this before session.end() runs.
                    job = launch(l60.a) {
                        delay(timeoutMillis)
                        session.end()
                    }
                }
            }
        }
    }
}
