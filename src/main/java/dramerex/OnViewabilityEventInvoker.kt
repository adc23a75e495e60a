/*
 * Logs the listener name, then passes a ViewabilityEvent to that listener, cast by type: 0 to
 * ViewabilityListener, anything else to ViewabilityEventListener.
 */
package dramerex

import app.core.ConstantMapper
import app.core.TaskHolder
import app.core.ViewabilityEventListener
import app.core.ViewabilityListener

class OnViewabilityEventInvoker(
    val listenerName: String,
    val listener: Any,
    val args: ViewabilityEvent,
    val type: Int
) {
    suspend fun invoke(taskHolder: TaskHolder) {
        ConstantMapper.logError("Invoking function [onViewabilityEvent] on listener [", this.listenerName, "]", null)
        when (this.type) {
            // A listener whose class does not match its type value throws ClassCastException.
            0 -> (this.listener as ViewabilityListener).onViewabilityEvent(this.args)
            else -> (this.listener as ViewabilityEventListener).onViewabilityEvent(this.args)
        }

    }
}
