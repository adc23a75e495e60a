/*
 * Extends TwoPieceAdBase so that, both when an event is handled and before the inherited action
 * runs, a MultiTaskCoroutine built around the session is posted through vl0.F on the session's
 * eventListenerProvider. It also keeps an optional fallback config and a pending report slot that
 * starts as null.
 */
package dramerex

import android.content.Context
import dramerex.AdError
import app.core.AdLoadTracker
import app.core.ScopeProvider
import app.core.SizedByteHolder
import app.core.TaskHolder
import app.core.vl0
import java.util.Optional

class ReportingSession(
    context: Context,
    task: TaskHolder,
    scopeProvider: ScopeProvider,
    secondTask: TaskHolder,
    adContext: AdContext,
    adEventListener: AdEventListener,
    adUnitId: String,
    fallbackConfig: Optional<*>,
    adSlotInfo: AdSlotInfo,
    formatConfig: AdFormatConfig,
    adCallback: AdCallback,
    adSettings: AdSettings,
    loadTracker: AdLoadTracker,
    adViewConfig: AdViewConfig,
    sizedByteHolder: SizedByteHolder,
) : TwoPieceAdBase(
    context, task, scopeProvider, secondTask, adContext, adEventListener, adUnitId,
    adSlotInfo, formatConfig, adCallback, adSettings, loadTracker, adViewConfig, sizedByteHolder
) {
    var pendingReport: ReportRequest? = null
    val fallbackConfig: Optional<*> = fallbackConfig

    companion object {
        /**
         * When TwoPieceAdBase.checkReady fails, it posts nothing and returns false; otherwise it
         * posts the coroutine and returns true.
         */
        suspend fun checkAndRun(session: ReportingSession): Boolean {
            if (!TwoPieceAdBase.checkReady(session)) {
                return false
            }
            vl0.F(session.eventListenerProvider, MultiTaskCoroutine(session, null, 18))
            return true
        }
    }

    /**
     * The coroutine is posted before the base runAction starts, and the same error is passed
     * through unchanged.
     */
    private suspend fun runWithTarget(target: AdError) {
        vl0.F(eventListenerProvider, MultiTaskCoroutine(this, null, 18))
        super.runAction(target)
    }

    override suspend fun runAction(error: AdError) = runWithTarget(error)

    override suspend fun handleEvent(): Any? = checkAndRun(this)
}
