/*
 * Routes gmsg URIs coming from a web view to registered handlers, and holds the registry those
 * handlers are added to. registerGmsgHandler files each handler in one of three places: the single
 * result slot, the global map keyed by path, or the per-ad map keyed by ad key and then path,
 * where handlers are held weakly. dispatchGmsg looks handlers up in that same order. A message
 * with no handler is logged under a trace span, unless its path is on a flag-driven ignore list.
 * Result JSON is parsed and handed to the result handler on the shared scope.
 */
package dramerex

import android.net.Uri
import common.AbortException
import common.DefaultTraceOptions
import common.ErrorRegistry
import common.GmsgHandler
import common.GmsgResult
import common.JsonParser
import common.ResultPayload
import common.TimeoutError
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class GmsgDispatcher(
    val eventLoggerFactory: EventLoggerFactory,
    val traceMetaSet: TraceMetaSet,
    val adCache: AdCache,
    val scope: CoroutineScope,
    val csrbConfig: CsrbConfig,
) : AdDataSource {

    // Guards both handler maps
    val mutex = Mutex()
    // Handlers that apply to every ad, keyed by gmsg path
    val globalHandlers = LinkedHashMap<String, GmsgHandler>()
    // Handlers bound to one ad, keyed by ad key and then by gmsg path
    val adHandlers = LinkedHashMap<String, MutableMap<String, WeakReference<GmsgHandler>>>()
    // Handler for "/result" messages
    val resultHandler = MutexGuardedValue(null)

    override suspend fun dispatchGmsg(webView: WebViewWrapper, uri: Uri) {
        val path = uri.path ?: return
        val adKey = uri.getQueryParameter("ad_mid")
        var errorMessage = "Unknown/Unexpected GMSG without a handler: ".plus(path)

        val handler: GmsgHandler?
        if (path == "/result") {
            // "/result" is checked first, so it goes to the result handler even when an ad key is
            // present.
            handler = resultHandler.get() as GmsgHandler?
        } else if (adKey == null || adKey.isBlank()) {
            handler = mutex.withLock { globalHandlers[path] }
        } else {
            // An ad-specific handler wins, and the global handler for the path is the fallback. If
            // the ad's handler was collected, only the error text changes: with a global "/click"
            // registered, ad "a1" still dispatches to it.
            handler = mutex.withLock {
                val reference = adHandlers[adKey]?.get(path)
                if (reference != null && reference.get() == null) {
                    errorMessage = "GMSG handler for: $path has been garbage collected"
                }
                reference?.get() ?: globalHandlers[path]
            }
        }

        if (handler == null) {
            // The listed paths are the default used by this flag lookup; a path matched here drops
            // the message with no logging or trace.
            val ignored = csrbConfig.flags.get(
                "gads:missing_gmsg_handlers_to_ignore",
                listOf(
                    "/noop", "/updateActiveView", "/trackActiveViewUnit", "/jsLoaded",
                    "/impressionRecorded", "/refresh", "/requestReload", "/navigation", "/closeStoreOverlay",
                    "/instrument",
                ),
                FlagParsers.STRING_LIST,
            ) as List<*>
            if (ignored.contains(path)) {
                return
            }
            // Start a root trace when none is active, otherwise a child span
            val span = if (TraceContext.current().span == null) {
                eventLoggerFactory.startTrace(CuiName.CUI_NAME_GMSG, DefaultTraceOptions, traceMetaSet)
            } else {
                TraceContext.startSpan(CuiName.CUI_NAME_GMSG, DefaultTraceOptions, true)
            }
            // Within the catch, AbortException and SdkException are rethrown unchanged. Timeouts
            // and cancellations are wrapped without marking the span failed, and anything else is
            // marked failed and wrapped as InternalSdkException.
            span.use {
                try {
                    TraceContext.get().event().errorCode = 1
                    SdkLog.error(errorMessage, null)
                    LogReporter.report(6, "$errorMessage. Ad Key: $adKey", null)
                } catch (t: Throwable) {
                    span.recordException(t)
                    if (t is AbortException) {
                        throw t
                    }
                    if (t !is TimeoutError && t !is CancellationException) {
                        span.markFailed(t)
                    }
                    if (t is TimeoutError) {
                        throw TimeoutWrapperException(t)
                    }
                    if (t is CancellationException) {
                        throw CancellationWrapperException(t)
                    }
                    if (t is SdkException) {
                        throw t
                    }
                    throw InternalSdkException(t)
                }
            }
            return
        }

        SdkLog.debug("Dispatching gmsg: " + uri.path + " " + adKey, null)
        val invocation: suspend () -> Unit = { handler.handle(webView, uri) }
        // Asynchronous handlers are launched on the shared scope, so this call returns before they
        // finish. Synchronous ones are awaited inline.
        if (!handler.handlesSynchronously()) {
            scope.launch { invocation() }
            return
        }
        invocation()
    }

    override suspend fun handleResult(webView: WebViewWrapper, json: String) {
        handleResult(json)
    }

    override suspend fun registerGmsgHandler(path: String, handler: GmsgHandler) {
        val resolved = handler.resolve()
        // A result handler ignores the path and replaces any earlier result handler.
        if (resolved is ResultGmsgHandler) {
            resultHandler.set(resolved)
            return
        }
        val adKey = handler.adKey()
        if (adKey == null || adKey.isBlank()) {
            mutex.withLock {
                globalHandlers[path] = resolved
            }
            return
        }
        mutex.withLock {
            // Reuses the ad's existing map, so a second registration for the same ad and path
            // overwrites the first.
            val handlers = adHandlers[adKey] ?: LinkedHashMap()
            handlers[path] = WeakReference(resolved)
            adHandlers[adKey] = handlers
        }
    }

    override suspend fun deliverResult(key: String, payload: ResultPayload): Boolean {
        // Returns false when no result handler is registered, so the caller can tell the payload
        // was not delivered.
        val handler = resultHandler.get() as ResultGmsgHandler? ?: return false
        handler.deliver(key, payload)
        return true
    }

    private suspend fun handleResult(json: String) {
        val handler = resultHandler.get() as ResultGmsgHandler?
        if (handler == null) {
            SdkLog.error("Unknown/Unexpected GMSG without a handler: result", null)
            LogReporter.report(6, "Unknown/Unexpected GMSG without a handler: result", null)
            return
        }
        // A parse failure is recorded in ErrorRegistry and the message is dropped; a null parse
        // result is dropped too.
        val result = try {
            JsonParser().fromJson(json, GmsgResult::class.java)
        } catch (e: Exception) {
            ErrorRegistry.forThrowable(e).messages.add(e.message ?: e.javaClass.name)
            null
        } ?: return
        scope.launch { handler.onResult(result) }
    }
}
