/*
 * Kind 0 starts the coordinator with the request; any other kind waits for initialization, updates
 * state, then initializes adapters with that request.
 */
package dramerex

import app.core.InitializationRequest

class FlowStartSuspend(
    private val owner: InitializationCoordinator,
    private val request: InitializationRequest,
    private val kind: Int,
) {
    suspend fun invoke() {
        when (kind) {
            0 -> owner.start(request)
            else -> {
                owner.initialized.await()
                val initializer = owner.initializer
                owner.state.update()
                AdapterInitializer.initialize(initializer, request)
            }
        }
    }
}
