package dramerex

import dramerex.CallFailureHandler
import app.core.RequestListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Launches one task per map entry whenever a new request arrives. */
class MapEntryDispatcher(
    scope: CoroutineScope,
    map: Map<String, AdMetadata>,
) : ScopedRequest(scope, map), CallFailureHandler, RequestListener {

    private val lock = Mutex()
    private var currentRequest: WeakCallbackRelay? = null

    override suspend fun dispatch(request: WeakCallbackRelay) {
        dispatchEntries(request)
    }

    override suspend fun dispatchSuspending(request: WeakCallbackRelay) {
        dispatchEntries(request)
    }

    suspend fun dispatchEntries(request: WeakCallbackRelay) {
        // The lock makes the compare and update of currentRequest atomic, so concurrent calls with
        // an equal request launch once. It is held only while launching, not while tasks run.
        lock.withLock {
            // A request equal to the current one is dispatched only once.
            if (currentRequest != null && request == currentRequest) return
            // Only the latest request is kept, so A, B, A dispatches A twice.
            currentRequest = request

            // Dispatch each entry asynchronously.
            for ((key, value) in map) {
                scope.launch {
                    ViewabilityEvent(
                        key = key,
                        value = value,
                        request = request,
                    ).invoke()
                }
            }
        }
    }
}
