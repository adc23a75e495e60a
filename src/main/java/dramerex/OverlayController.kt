/*
 * Routes overlay callbacks to private handlers that keep an ad slot, a stack of attached views and
 * the container's state in step. Most handlers hold the shared suspend lock for their whole body,
 * so attaching, popping, enablement checks and impression dispatch never interleave. loadAndShow
 * and reportIfEnabled check the session without the lock, and reportIfEnabled reaches the locked
 * loadAdContent only when no session is active.
 */
package dramerex

import android.view.View
import android.view.ViewGroup
import app.core.ContextHolder
import app.core.OverlayEvents
import app.core.SuspendLock
import app.core.TaskHolder
import java.util.ArrayList
import java.util.Collections
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class OverlayController(
    context: CoroutineContext,
    val dispatcher: TaskHolder,
    val settings: AdConfiguration,
    val listener: Listener,
    val request: AdContainerView,
    val checker: WebSessionManager,
    scopeConfig: ScopeConfig
) : ScopedRequest(scopeConfig, context), OverlayEvents {
    var overlay: AdSlot? = null
    val mutex = SuspendLock()
    /**
     * Used as a stack: the last element is the view the slot is attached to, and it is changed
     * only under the mutex.
     */
    val views: MutableList<View> = Collections.synchronizedList(ArrayList())

    private suspend fun addView(v: View) {
        this.mutex.lock()
        try {
            // With no slot, the view is neither attached nor recorded, so removeLastView later has
            // nothing of it to pop.
            overlay?.let { slot ->
                runInScope { slot.attachSession(v) }
                views.add(v)
            }
        } finally {
            // Unlocking in finally keeps the lock from staying held when attachSession throws.
            mutex.unlock(null)
        }
    }

    private suspend fun loadAndShow(view: ViewGroup, reason: ObstructionReason) {
        if (checker.hasActiveSession()) {
            runInScope { displayView(view, reason) }
        }
    }

    override suspend fun onViewAttached(view: View) {
        addView(view)
    }

    override suspend fun onViewReady(view: View, reason: ObstructionReason) {
        loadAndShow(view as ViewGroup, reason)
    }

    override suspend fun onDetached() {
        reportIfEnabled()
    }

    override suspend fun onMediaEvent() {
        prepareSession()
    }

    override suspend fun onUpdate(): Boolean {
        return isEnabled()
    }

    override suspend fun onAction() {
        removeLastView()
    }

    override suspend fun onSdkImpression() {
        notifyImpression()
    }

    private suspend fun prepareSession() {
        mutex.lock()
        try {
            withContext(scopeContext) {
                request.clearState()
            }
        } finally {
            mutex.unlock(null)
        }
    }

    private suspend fun isEnabled(): Boolean {
        mutex.lock()
        try {
            if (overlay != null) {
                return true
            }
            // Without a slot, enablement falls back to whether the checker has an active session.
            return checker.hasActiveSession()
        } finally {
            mutex.unlock(null)
        }
    }

    private suspend fun removeLastView() {
        mutex.lock()
        try {
            overlay?.let { slot ->
                if (views.isNotEmpty()) {
                    // Example: views [A, B] drops B and reattaches A; [A] drops A and attaches the
                    // container; an empty list just reattaches the container.
                    views.removeAt(views.size - 1)
                }

                // Point the overlay at the view now on top, or at the container when none is left.
                val nextTarget = views.lastOrNull() ?: request

                runInScope { slot.attachSession(nextTarget) }
            }
        } finally {
            mutex.unlock(null)
        }
    }

    private suspend fun notifyImpression() {
        mutex.lock()
        try {
            val prefetch = request.requestScope
            // With neither a slot nor an active session, no impression event is dispatched.
            if (overlay != null || checker.hasActiveSession()) {
                prefetch.dispatchEvent(ContextHolder(), "onSdkImpression")
            }
        } finally {
            mutex.unlock(null)
        }
    }

    private suspend fun reportIfEnabled() {
        // With OMID disabled, detaching does nothing.
        if (!settings.isOmidEnabled) return
        if (checker.hasActiveSession()) {
            checker.preloadSession(request)
        } else {
            // This method takes no lock itself, and loadAdContent acquires the mutex on its own.
            loadAdContent(request)
        }
    }

    suspend fun loadAdContent(adView: AdContainerView) {
        mutex.lock()
        try {
            withContext(scopeContext) {
                adView.setAdSession(this@OverlayController)
            }
        } finally {
            mutex.unlock(null)
        }
    }
}
