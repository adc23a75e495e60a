/*
 * Holds suspend helpers used around ad loading. notifySdkLoaded registers every child of the
 * response holder except its web view as a friendly obstruction, then sends onSdkLoaded to that
 * web view. The other helpers forward straight to AdapterInitializer, WebSessionManager or a given
 * block.
 */
package dramerex

import android.view.View
import core.RuleSource

object AdLoadedCoroutine {
    suspend fun initializeAdapter(
        initializer: AdapterInitializer,
        name: String,
        settings: DebugSettings,
    ) = AdapterInitializer.initialize(initializer, name, settings)

    suspend fun notifySdkLoaded(
        holder: AdResponseHolder,
        session: WebSessionManager,
        measurementSession: MeasurementSession,
    ) {
        // The web view is read once so that each child is compared against the same reference.
        val webView = holder.webView
        // Every child other than the web view is registered as a friendly obstruction.
        val list = mutableListOf<View>()
        for (i in 0 until holder.childCount) {
            val childAt = holder.getChildAt(i)
            if (childAt != webView) {
                list.add(childAt)
            }
        }
        // Children are gathered in full before any registration begins.
        for (view in list) {
            // The session service is looked up again for each view, and only its logger is used.
            val service = session.javaScriptSessionService
            val logger = service.logger
            // A failed registration is logged and the loop goes on, so onSdkLoaded is still sent.
            try {
                measurementSession.addFriendlyObstruction(view, ObstructionReason.OTHER)
            } catch (e: Exception) {
                logger.reportException("AddFriendlyObstructionToJavaScriptSessionService", e)
            }
        }
        val payload = RuleSource()
        webView.dispatchEvent(payload, "onSdkLoaded")
    }

    suspend fun attachObstructions(
        controller: OverlayController,
        view: View,
        reason: ObstructionReason,
    ) = WebSessionManager.attachWebView(controller.webSessionManager, view, reason)

    suspend fun invokeThreeArg(
        block: suspend (WebViewWrapper, AdEventData) -> Unit,
        webView: WebViewWrapper,
        eventData: AdEventData,
    ) {
        block.invoke(webView, eventData)
    }
}
