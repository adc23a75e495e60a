/*
 * Packs three unrelated suspend jobs into one callable object: loading an OMID native webview,
 * fetching and possibly applying an SDK core after a delay controlled by a flag, and passing a
 * gmsg payload to a handler. Each constructor sets a kind tag and puts its arguments into fixed
 * untyped slots, and invoke reads the tag to cast those slots back. The webview and gmsg jobs run
 * inside an event-logging session and send any throwable through failWith.
 */
package dramerex

import app.core.AbortException
import app.core.BooleanHolder
import app.core.DeadlineException
import app.core.GmsgPayload
import app.core.RootContext
import app.core.ValueHolder
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.delay

/**
 * The five Any? slots hold different things for each kind, so each constructor and its branch in
 * invoke must agree on which slot carries which argument.
 */
class RunSuspendBlock private constructor(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
    private val tertiary: Any?,
    private val primary: Any?,
    private val secondary: Any?,
) {
    constructor(loader: OmidWebViewLoader, name: String) : this(
        kind = 0,
        first = null,
        second = null,
        tertiary = null,
        primary = loader,
        secondary = name,
    )

    constructor(dispatcher: GmsgDispatcher, handler: GmsgHandler, payload: GmsgPayload) : this(
        kind = 2,
        first = null,
        second = null,
        tertiary = dispatcher,
        primary = handler,
        secondary = payload,
    )

    constructor(delaySkipped: BooleanHolder, manager: SdkCoreManager, name: String, currentCore: ValueHolder) : this(
        kind = 1,
        first = delaySkipped,
        second = manager,
        tertiary = name,
        primary = currentCore,
        secondary = null,
    )

    /**
     * Any kind besides 0 and 1 falls to the gmsg branch; a slot holding the wrong type fails here
     * with a ClassCastException.
     */
    suspend operator fun invoke(): Any? = when (kind) {
        0 -> runLoadOmidNativeWebview(primary as OmidWebViewLoader, secondary as String)
        1 -> runFetchSdkCore(first as BooleanHolder, second as SdkCoreManager, tertiary as String, primary as ValueHolder)
        else -> runGmsg(tertiary as GmsgDispatcher, primary as GmsgHandler, secondary as GmsgPayload)
    }

    private suspend fun runLoadOmidNativeWebview(loader: OmidWebViewLoader, name: String): Any? {
        val factory = loader.eventLoggerFactory
        val eventType = AdLoadEventType.CUI_NAME_LOAD_OMID_NATIVE_WEBVIEW
        val parent = RootContext
        val requestInfo = AdRequestInfo(
            PublisherRequestTraceMeta(),
            InternalRequestTraceMeta(),
            RenderTraceMeta(),
            AdSessionSettings(),
        )
        // When the current session has a parent, this job becomes a child session; otherwise a new
        // session is opened from the loader's factory with empty trace metadata.
        val session: ExpandableSession = if (AdLoadSession.current().parent != null) {
            AdLoadSession.startChild(eventType, parent, true)
        } else {
            EventLoggerFactory.startSession(factory, eventType, parent, requestInfo)
        }
        return session.use {
            try {
                val result = loader.requestLoader.load(AdSize(1, 0, 0, 14), null, false)
                handleResult(result, name)
            } catch (t: Throwable) {
                failWith(session, t)
            }
        }
    }

    private suspend fun runFetchSdkCore(
        delaySkipped: BooleanHolder,
        manager: SdkCoreManager,
        name: String,
        currentCore: ValueHolder,
    ): Any? {
        // The wait is skipped only when the holder says so; otherwise it defaults to 120 seconds
        // unless the flag supplies another duration.
        if (!delaySkipped.value) {
            val flags = manager.config.flags
            val defaultDelay = 120.toDuration(DurationUnit.SECONDS)
            val updateDelay: Duration = flags.getFlag("gads:sdk_core_update_delay_sec", defaultDelay, FlagParsers.DURATION)
            delay(updateDelay)
        }
        val result = SdkCoreManager.fetchSdkCore(manager, name)
        // The holder is read again after the suspending fetch, and when it is set, the result is
        // returned without being applied.
        if (delaySkipped.value) {
            return result
        }
        // Only apply the fetched core when both the current and the fetched one are non-blank.
        val current = currentCore.value as CharSequence?
        if (current == null || current.isBlank() || result == null || result.isBlank()) {
            return result
        }
        SdkCoreManager.applySdkCore(manager, result)
        return result
    }

    private suspend fun runGmsg(dispatcher: GmsgDispatcher, handler: GmsgHandler, payload: GmsgPayload): Any? {
        val factory = dispatcher.eventLoggerFactory
        val eventType = AdLoadEventType.CUI_NAME_GMSG
        val parent = RootContext
        val requestInfo = dispatcher.requestInfo
        // Makes the same session choice as the webview job with the branches swapped, but a new
        // session takes its request info from the dispatcher.
        val session: ExpandableSession = if (AdLoadSession.current().parent == null) {
            EventLoggerFactory.startSession(factory, eventType, parent, requestInfo)
        } else {
            AdLoadSession.startChild(eventType, parent, true)
        }
        session.use {
            try {
                AdLoadSession.active().trace().source = 3
                handler.handle(payload)
            } catch (t: Throwable) {
                failWith(session, t)
            }
        }
        // The gmsg job yields Unit whatever the handler does; failures never reach this line
        // because failWith always throws.
        return Unit
    }

    /**
     * Either failure outcome is logged and mapped to null. A success must wrap a
     * TraceManagerHelper, which is run with the given name, and the helper itself, not its run
     * result, is returned when that run succeeds.
     */
    private suspend fun handleResult(result: Any?, name: String): Any? {
        return when (result) {
            is FailureOutcome -> {
                AdLogger.logFailure(result, false)
                null
            }
            is SuccessOutcome -> {
                val helper = result.value as TraceManagerHelper
                when (val loaded = TraceManagerHelper.run(helper, name, null, false, 14)) {
                    is SuccessOutcome -> helper
                    is FailureOutcome -> {
                        AdLogger.logFailure(loaded, false)
                        null
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // Records the failure on the session and rethrows it as one of the SDK's error types.
    private fun failWith(th: ExpandableSession, e: Throwable): Nothing {
        // Every throwable is first marked on the session; aborts then leave unchanged, and only
        // errors other than deadline and cancellation are reported before wrapping.
        th.markFailed(e)
        if (e is AbortException) throw e
        if (e !is DeadlineException && e !is CancellationException) {
            th.reportError(e)
        }
        when (e) {
            is DeadlineException -> throw DeadlineExceededError(e)
            is CancellationException -> throw CancellationError(e)
            is AdSdkException -> throw e
            else -> throw UnexpectedError(e)
        }
    }
}
