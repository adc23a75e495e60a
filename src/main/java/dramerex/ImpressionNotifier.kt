/*
 * Sends click and impression events to the given web view, each under its own event name with a
 * newly built RuleSource payload.
 */
package dramerex

import core.RuleSource

/**
 * Dispatches ad interaction events to the web view.
 */
class ImpressionNotifier {
    suspend fun notifyUserInteractionClick(
        dispatcher: WebViewWrapper,
        eventData: AdEventData,
    ) {
        val payload = RuleSource()
        dispatcher.dispatchEvent(payload, "onSdkAdUserInteractionClick")
    }

    suspend fun notifyImpression(
        dispatcher: WebViewWrapper,
        eventData: AdEventData,
    ) {
        val payload = RuleSource()
        dispatcher.dispatchEvent(payload, "onSdkImpression")
    }
}
