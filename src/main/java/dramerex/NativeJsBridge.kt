/*
 * Forwards rule-source calls to a JS messenger: sendMessage passes a ContextHolder under a fixed
 * function name, and callJs runs a traced call through callJsFunction with a fresh UUID. A
 * mutex-guarded readiness flag and active-call counter decide when DispatchIfIdleJob is launched
 * on uiScope. markWebViewReady and decrementActive each release the lock and then re-check through
 * dispatchIfIdle, while incrementActive only counts.
 */
package dramerex

import app.core.hk2
import app.core.o60
import app.core.wv1
import core.AdResult
import app.core.ContextHolder
import core.RuleSourceBridge
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class NativeJsBridge(
    var jsMessenger: AdRequestScope?,
    val backgroundScope: CoroutineScope,
    val uiScope: CoroutineScope,
    val callFactory: AdRequestFactory,
    val sessionStore: AdContext,
    val enabled: Boolean,
) : RuleSourceBridge {
    /**
     * Guards webViewReady and activeCalls. It is not reentrant, so no method here calls another
     * locking method while it still holds the lock.
     */
    val mutex = Mutex()
    var webViewReady = false
    var activeCalls = 0

    override suspend fun sendMessage(dp: ContextHolder) {
        this.jsMessenger?.sendMessage(dp, "sendMessageToNativeJs")
    }

    override suspend fun callJs(
        action: String,
        message: String
    ): AdResult {
        return callJsFunction(this, action, message, UUID.randomUUID())
    }

    suspend fun decrementActive() {
        mutex.lock()
        try {
            activeCalls--
        } finally {
            mutex.unlock()
        }
        // This runs after unlock because dispatchIfIdle takes the same lock. With webViewReady
        // set, two increments followed by two decrements launch a job on the second decrement,
        // when the count reaches 0, and every later decrement that leaves it at or below 0
        // launches another.
        dispatchIfIdle()
    }

    suspend fun markWebViewReady() {
        mutex.lock()
        try {
            webViewReady = true
        } finally {
            mutex.unlock()
        }
        dispatchIfIdle()
    }

    suspend fun incrementActive() {
        mutex.lock()
        try {
            activeCalls++
        } finally {
            mutex.unlock()
        }
    }

    suspend fun dispatchIfIdle() {
        mutex.lock()
        try {
            if (webViewReady && activeCalls <= 0) {
                // launch only schedules the job, so the lock is held briefly and the job runs
                // later on uiScope without it.
                uiScope.launch(block = DispatchIfIdleJob(this, null, 0))
            }
        } finally {
            mutex.unlock()
        }
    }

    suspend fun callJsFunction(
        bridge: NativeJsBridge,
        action: String,
        message: String,
        eventId: UUID
    ): AdResult {
        val cuiName = CuiName.CUI_NAME_WEBVIEW_CALL_JS
        val context = o60.a
        val traceMeta = PublisherRequestTraceMeta()
        val requestMeta = InternalRequestTraceMeta()
        val renderMeta = RenderTraceMeta()
        val trace = TraceMetaSet(traceMeta, requestMeta, renderMeta, AdSessionSettings())
        // With a tracer configured, the span comes from TraceManager; otherwise the factory starts
        // it with the four-part meta set. use closes the span on both return and throw.
        val traceScope = if (TraceManager.settings().tracer != null) {
            TraceManager.start(cuiName, context, true)
        } else {
            AdRequestFactory.startTrace(bridge.callFactory, cuiName, context, trace)
        }
        return traceScope.use { scope ->
            try {
                // This stays DEFAULT when the messenger is null or its callJs returns null.
                var result: AdResult = AdResults.DEFAULT
                val tc = TraceManager.get().currentSpan()
                val builder = CuiNameMessage.newBuilder()
                builder.b()
                (builder.b as CuiNameMessage).setName(action)
                val cuiMsg = builder.a() as CuiNameMessage
                tc.cuiName = cuiMsg
                val js = bridge.jsMessenger
                if (js != null) {
                    val jsResult = js.callJs(action, message, eventId)
                    if (jsResult != null) {
                        result = jsResult
                    }
                }
                if (result is ReportableResult) {
                    ResultReporter.report(result, false)
                }
                result
            } catch (e: Throwable) {
                // Every failure is recorded on the trace; only non-cancellation failures are reported.
                scope.markFailed(e)
                // The checks run in order. An hk2 is rethrown unchanged and never reported, a wv1
                // becomes CallFailedException and a cancellation becomes CallCancelledException,
                // both unreported. A SdkCallException passes through after being reported, and any
                // other throwable is reported and wrapped in InternalCallException.
                if (e is hk2) {
                    throw e
                }
                if (e !is wv1 && e !is CancellationException) {
                    scope.reportError(e)
                }
                if (e is wv1) {
                    throw CallFailedException(e)
                }
                if (e is CancellationException) {
                    throw CallCancelledException(e)
                }
                if (e is SdkCallException) {
                    throw e
                }
                throw InternalCallException(e)
            }
        }
    }
}
