/*
 * Forwards each action's info to the dispatcher registered under the action's name, in request
 * order, and skips actions with null info or no matching dispatcher.
 */
package dramerex

import app.core.Dispatcher

internal class SignalDispatcher(
    private val dispatchers: Map<String, Dispatcher>
) {
    suspend fun collect(request: SignalRequest) {
        for (action in request.actions) {
            val dataSource = action.info ?: continue
            val dispatcher = dispatchers[action.name] ?: continue
            dispatcher.dispatch(dataSource)
        }
    }
}
