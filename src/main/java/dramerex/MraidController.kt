/*
 * Ties an AdWebView to an AdRenderer in MRAID mode, keeping an integer state that its host reads
 * and writes. injectInspectorInfo serializes the bridge's inspector info into a script call, and
 * injectDefaultAdHTMLAndRenderAd runs that injection before rendering with an activity or the app
 * context. detach, onEvent and onOrientationChanged each pass a MraidControllerTask of a different
 * kind (0, 1, 2) to vl0.u, all with the same trimmed coroutine context.
 */
package dramerex

import android.content.Context
import app.core.a31
import app.core.az1
import app.core.e41
import app.core.hv
import app.core.jg0
import app.core.pg0
import app.core.sz1
import app.core.td0
import app.core.vl0
import app.core.xu
import java.util.Optional
import kotlin.coroutines.coroutineContext

/**
 * MRAID renderer that drives an [AdWebView], injects the inspector info and keeps
 * the state value set by its host.
 */
class MraidController(
    private val bridge: InspectorInfoSource,
    private val webView: AdWebView,
    private val adLoader: e41,
    private val activityProvider: ActivityTracker,
    viewableImpressionData: Context,
    d2Provider: hv,
    showProvider: xu,
    workScope: hv,
    adaptivePing: AdaptivePing,
    backoffStrategy: BackoffStrategy,
    videoUri: String,
    adLoaderInitParameter: AdLoaderInitParameter,
    adaptiveNetworkMonitor: AdaptiveNetworkMonitor?
) : AdRenderer(viewableImpressionData, d2Provider, showProvider, workScope, adaptivePing, backoffStrategy, videoUri, adLoaderInitParameter, adaptiveNetworkMonitor, Optional.empty<Any>()) {

    /**
     * Starts at -1 and changes only through setState, which stores any value without checks.
     */
    private var state: Int = -1

    init {
        attachedWebView = webView
        mraidEnabled = true
    }

    override fun getState(): Int = state

    override fun setState(newState: Int) {
        state = newState
    }

    /** Returns the web view this controller drives. */
    override fun getWebView(): AdWebView = webView

    override suspend fun detach(): Any {
        // The renderer link is cleared before the active check, so it is dropped even when no task
        // of kind 0 is started.
        webView.renderer = null
        if (active.get()) {
            // The context comes from vl0.y(a31.b, ...) applied to the caller's coroutineContext,
            // with ScopedContextElement.KEY, jg0.g and jg0.j removed by minusKey before az1.a
            // receives it.
            vl0.u(az1.a(vl0.y(a31.b, coroutineContext).minusKey(ScopedContextElement.KEY).minusKey(jg0.g).minusKey(jg0.j)), null, null,
                MraidControllerTask(this, null, 0), 3)
        }
        return sz1.a
    }

    suspend fun injectInspectorInfo(): Any {
        val serializer = pg0()
        val json = serializer.g(bridge.getInspectorInfo())
        // The JSON text is spliced straight into the script, so the object becomes the literal
        // argument of window.inspectorInfo.
        webView.evaluateScript("window.inspectorInfo($json);")
        return sz1.a
    }

    suspend fun injectDefaultAdHTMLAndRenderAd(): Any {
        // Injection happens before rendering; renderAd gets the current activity, or appContext
        // when the tracker returns null.
        injectInspectorInfo()
        val activity = activityProvider.currentActivity() ?: appContext
        return renderAd(activity)
    }

    override suspend fun onEvent(event: td0): Any {
        // Unlike detach, this passes the kind 1 task on without checking active, and the event
        // argument is not forwarded.
        vl0.u(az1.a(vl0.y(a31.b, coroutineContext).minusKey(ScopedContextElement.KEY).minusKey(jg0.g).minusKey(jg0.j)), null, null,
            MraidControllerTask(this, null, 1), 3)
        return sz1.a
    }

    override suspend fun onOrientationChanged(): Any {
        vl0.u(az1.a(vl0.y(a31.b, coroutineContext).minusKey(ScopedContextElement.KEY).minusKey(jg0.g).minusKey(jg0.j)), null, null,
            MraidControllerTask(this, null, 2), 3)
        return sz1.a
    }
}
