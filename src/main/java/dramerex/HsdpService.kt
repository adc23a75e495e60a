/*
 * Decides, on lifecycle callbacks, whether to prewarm a service session, run the separate Play
 * prewarm helper, or end a session, driven by experiment flags and the prewarm options in config.
 * warmUp and prewarm test bits of a bitmask through hasFlag and, when isEnabled holds, launch
 * prewarmHsdp on scope; otherwise they may hand a target to prewarmHelper on its own scope.
 * prewarmHsdp and endSession call sessionManager and tag the current trace event with an operation
 * type. When those calls fail, the error is recorded on the root trace, sampling is turned off,
 * and errorReporter gets it under a name picked by flag. Every entry point returns early when
 * playPrewarmOptions is null.
 */
package dramerex

import android.content.Context
import android.os.IBinder
import app.core.AdLifecycleListener
import app.core.HsdpRequest
import app.core.hk2
import app.core.l60
import app.core.o60
import app.core.wv1
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Manages HSDP logic.
 */
class HsdpService(
    activity: Context,
    val config: AdConfiguration,
    val prewarmHelper: PlayPrewarmManager,
    val flagStore: ProtoWriter,
    val sessionFactory: AdRequestFactory,
    val sessionManager: HsdpClient,
    val errorReporter: Logger2,
    val scope: CoroutineScope,
    val activityProvider: ActivityHolder,
) : AdLifecycleListener {

    /**
     * Exceptions raised while building the request are thrown before the try block, so they reach
     * the launching coroutine instead of errorReporter.
     */
    suspend fun prewarmHsdp(withRequest: Boolean) {
        val options = config.playPrewarmOptions ?: return
        val sessionId = options.sessionId

        // A service request is only built when asked for and a session id is present.
        val request: HsdpRequest? = if (withRequest && sessionId.length > 0) {
            var extraQueryParams: Map<String, String>? = Collections.emptyMap()
            if (extraQueryParams == null) {
                throw NullPointerException("Null extraQueryParams")
            }
            // An empty referrer becomes null, and the check below then throws
            // IllegalStateException with the message "Missing required properties: referrer".
            val referrer: String? = if (options.referrer.length > 0) options.referrer else null
            // The options map replaces the empty default only when it has entries, so the request
            // never carries a null map.
            if (options.extraQueryParams.isNotEmpty()) {
                extraQueryParams = options.extraQueryParams
            }
            // The token is null when the flag is off, or when there is no held activity or window.
            val windowToken: IBinder? =
                if (flagStore.getFlag("gads:hsdp_service_pass_activity_token:enabled", false, AdExperimentFlags.flags) as Boolean) {
                    activityProvider.getRef()?.window?.decorView?.windowToken
                } else {
                    null
                }
            if (referrer == null) {
                val missing = StringBuilder()
                if (referrer == null) {
                    missing.append(" referrer")
                }
                throw IllegalStateException("Missing required properties:" + missing.toString())
            }
            HsdpRequest(sessionId, referrer, extraQueryParams, windowToken)
        } else {
            null
        }

        // Operation 3 is a prewarm with a request, operation 2 one without.
        val operation = if (withRequest && sessionId.length > 0) 3 else 2

        // The event is tagged only after prewarm returns normally; with no current trace the
        // method returns without tagging.
        try {
            sessionManager.prewarm(request)
            val event = Tracing.currentContext().trace?.event() ?: return
            val info = HsdpInfo.newBuilder()
            info.setOperationType(operation)
            event.hsdpInfo = info.build()
        } catch (e: Exception) {
            val event = Tracing.currentContext().trace?.event()
            if (event != null) {
                val info = HsdpInfo.newBuilder()
                info.setOperationType(operation)
                info.setErrorMessage(e.message ?: "")
                event.hsdpInfo = info.build()
            }
            // Any failure of the prewarm call or tagging is caught here and not rethrown, so the
            // caller sees normal completion.
            val rootTrace = Tracing.currentTrace()
            rootTrace.event().sampled = false
            rootTrace.recordError(e)
            val unsampled =
                flagStore.getFlag("gads:hsdp_unsampled_crash_reporting:enabled", false, AdExperimentFlags.flags) as Boolean
            // The flag chooses both the reporter method and the name suffix, for example
            // "HsdpServiceUnsampled.prewarm" when it is on.
            if (unsampled) {
                errorReporter.reportException("HsdpServiceUnsampled.prewarm", e)
            } else {
                errorReporter.report("HsdpService.prewarm", e)
            }
        }
    }

    /**
     * The session is ended only when isEnabled holds, the end-session flag is on and the session
     * id is non-empty; otherwise the call does nothing.
     */
    override suspend fun endSession() {
        val options = config.playPrewarmOptions ?: return
        val sessionId = options.sessionId
        if (isEnabled()) {
            if (flagStore.getFlag("gads:hsdp_service_end_session:enabled", false, AdExperimentFlags.flags) as Boolean &&
                sessionId.length > 0
            ) {
                val tracer = sessionFactory
                val name = CuiName.CUI_NAME_HSDP_SERVICE
                val attributes = o60.a
                val settings = TraceSettings(
                    TraceSamplingConfig(),
                    TraceTimingConfig(),
                    TraceLoggingConfig(),
                    TraceExportConfig(),
                )
                // Start a new trace when none is running, otherwise a span inside the current one.
                val trace = if (Tracing.currentContext().trace == null) {
                    AdRequestFactory.startTrace(tracer, name, attributes, settings)
                } else {
                    Tracing.startSpan(name, attributes, true)
                }
                // use closes the trace or span when the block exits, whether normally or by a
                // throw.
                trace.use {
                    try {
                        try {
                            // Operation 5 is tagged before the call, so a failing call leaves a
                            // tagged event that the catch then rebuilds with the error message.
                            val event = Tracing.currentContext().trace?.event()
                            if (event != null) {
                                val info = HsdpInfo.newBuilder()
                                info.setOperationType(5)
                                event.hsdpInfo = info.build()
                            }
                            sessionManager.endSession(sessionId)
                        } catch (e: Exception) {
                            val event = Tracing.currentContext().trace?.event()
                            if (event != null) {
                                val info = HsdpInfo.newBuilder()
                                info.setOperationType(5)
                                info.setErrorMessage(e.message ?: "")
                                event.hsdpInfo = info.build()
                            }
                            val rootTrace = Tracing.currentTrace()
                            rootTrace.event().sampled = false
                            rootTrace.recordError(e)
                            val unsampled = flagStore.getFlag(
                                "gads:hsdp_unsampled_crash_reporting:enabled",
                                false,
                                AdExperimentFlags.flags,
                            ) as Boolean
                            if (unsampled) {
                                errorReporter.reportException("HsdpServiceUnsampled.endSession", e)
                            } else {
                                errorReporter.report("HsdpService.endSession", e)
                            }
                        }
                    } catch (t: Throwable) {
                        // Reached only by throwables the inner catch lets through or raises
                        // itself. Every one is set as the failure. hk2 is rethrown unchanged. wv1
                        // is wrapped in TraceTimeoutException and CancellationException in
                        // CancelledTracingException, and neither is recorded as an error. Any
                        // other TracingException is rethrown. Anything else, such as an
                        // OutOfMemoryError, is recorded and wrapped in UnexpectedTracingException.
                        trace.setFailure(t)
                        if (t is hk2) {
                            throw t
                        }
                        if (t !is wv1 && t !is CancellationException) {
                            trace.recordError(t)
                        }
                        if (t is wv1) {
                            throw TraceTimeoutException(t)
                        }
                        if (t is CancellationException) {
                            throw CancelledTracingException(t)
                        }
                        if (t is TracingException) {
                            throw t
                        }
                        throw UnexpectedTracingException(t)
                    }
                }
            }
        }
    }

    /**
     * Example: with the service enabled, mask 3 launches prewarmHsdp(true) and mask 1 launches
     * prewarmHsdp(false). With bit 1 clear, nothing runs, because the Play branch applies only
     * when the service is disabled.
     */
    override suspend fun warmUp() {
        val options = config.playPrewarmOptions ?: return
        if (isEnabled()) {
            // Bit 1 starts the service prewarm, bit 2 attaches a request to it.
            if (hasFlag(1)) {
                val withRequest = hasFlag(2)
                // launch does not wait, so warmUp returns before the prewarm finishes.
                scope.launch(l60.a) { prewarmHsdp(withRequest) }
                return
            }
        } else if (flagStore.getFlag("gads:play_prewarm:enabled", true, AdExperimentFlags.flags) as Boolean &&
            options.enablePlayPrewarm
        ) {
            val target = options.playPrewarmTarget
            val helper = prewarmHelper
            // The helper is launched on its own scope, not on this service's scope.
            helper.scope.launch(l60.a) { helper.prewarm(target) }
        }
    }

    /**
     * Example: with the service enabled, mask 12 launches prewarmHsdp(true). With it disabled,
     * mask 256 prewarms with an empty target, and mask 768 prewarms with playPrewarmTarget.
     */
    override suspend fun prewarm() {
        val options = config.playPrewarmOptions ?: return
        if (isEnabled()) {
            // Bit 4 starts the service prewarm, bit 8 attaches a request to it.
            if (hasFlag(4)) {
                val withRequest = hasFlag(8)
                scope.launch(l60.a) { prewarmHsdp(withRequest) }
                return
            }
        } else if (hasFlag(256)) {
            // Bit 512 passes the Play prewarm target along.
            val target = if (hasFlag(512)) options.playPrewarmTarget else ""
            val helper = prewarmHelper
            helper.scope.launch(l60.a) { helper.prewarm(target) }
        }
    }

    /**
     * Both the experiment flag and the per-config switch must be true; null options give false.
     */
    fun isEnabled(): Boolean {
        return flagStore.getFlag("gads:hsdp_service:enabled", false, AdExperimentFlags.flags) as Boolean &&
            config.playPrewarmOptions?.enableHsdpService == true
    }

    /**
     * Kotlin binds the infix and tighter than !=, so the masked value is compared with zero; mask
     * 5 with i = 4 gives 4, which is true. Null options count as mask 0, so every bit reads false.
     */
    fun hasFlag(i: Int): Boolean = (config.playPrewarmOptions?.hsdpInvocationCallbackBitmask ?: 0) and i != 0
}
