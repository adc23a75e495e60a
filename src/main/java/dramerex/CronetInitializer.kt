/*
 * Puts a Cronet engine into engineRef. It first runs CronetInitBlock within a timeout taken from a
 * flag, or from the default when no config exists. On any throwable, including a forced fallback,
 * it builds an engine from JavaCronetProvider instead and labels the current trace. Failures of
 * that fallback are only logged. The gate is released on every exit path.
 */
package dramerex

import app.core.CronetInitBlock
import app.core.ErrorCodeMapper
import dramerex.SerialGate
import app.core.TimeoutValue
import org.chromium.net.impl.JavaCronetProvider
import java.util.concurrent.atomic.AtomicReference

internal class CronetInitializer(
    private val forceFallback: Boolean,
    private val gmsProvider: CronetNetworkClient,
    private val provider: Long?,
    private val engineRef: AtomicReference<Any?>,
    private val gate: SerialGate
) {

    suspend fun run() {
        try {
            try {
                if (forceFallback) {
                    // Throwing here sends control straight to the Java provider fallback below.
                    throw IllegalStateException("Cronet fallback provider forced to use.")
                }

                val adConfig = gmsProvider.config
                val firstResponseTimeoutMs =
                    if (adConfig != null) {
                        (adConfig.getFlag(
                            "gads:cronet_init_timeout:seconds",
                            TimeoutValue(FlagDefaults.CRONET_INIT_TIMEOUT),
                            AdExperimentFlags.timeoutParser
                        ) as TimeoutValue).value
                    } else {
                        FlagDefaults.CRONET_INIT_TIMEOUT
                    }

                // Any throwable from this call or from the flag lookup above is handled by the
                // fallback branch.
                ErrorCodeMapper.withTimeout(
                    firstResponseTimeoutMs,
                    CronetInitBlock(gmsProvider, engineRef, provider, null)
                )
                // The finally block still runs on this return, so the gate is released after
                // success too.
                return
            } catch (e: Throwable) {
                // Fall back to the Java Cronet implementation.
                val cronetBuilder = CronetNetworkClient.configureCronet(
                    gmsProvider,
                    JavaCronetProvider(gmsProvider.context).createBuilder(),
                    provider
                )
                engineRef.set(cronetBuilder.build())

                val sessionManager = AdLoadSession.getInstance().sessionManager
                // The label is set only when both a session manager and a current trace exist.
                sessionManager?.currentTrace()?.cronetProviderName = "Fallback-Cronet-Provider"
            }
        } catch (cause: Throwable) {
            // If building the fallback engine throws, the set call is never reached and engineRef
            // is left unchanged by the fallback.
            Logger3.error(
                "Cronet was unable to be initialized and the SDK will " +
                        "not be able to make network requests: ${cause.message}",
                null
            )
        } finally {
            // This runs after success, after the fallback, and after a logged failure alike.
            gate.release()
        }
    }
}
