package dramerex

import app.core.AdResult
import app.core.Forwarder
import app.core.Payload
import app.core.TransformContext

/**
 * A [Forwarder] that wraps a delegate forwarder. Error results of the delegate are passed
 * through unchanged; the payload of a successful result is wrapped together with [context].
 */
class DelegatingForwarder(
    val delegate: Forwarder,
    val context: TransformContext,
) : Forwarder {
    override val isEnabled: Boolean get() = delegate.isEnabled

    override suspend fun forward(methodName: String, timeoutMs: Int): AdResult {
        val result = delegate.forward(methodName, timeoutMs)
        if (result is ErrorResult) {
            return result
        }
        // Any result that is not an ErrorResult is treated as a SuccessResult holding a Payload.
        // Any other result makes one of these casts throw.
        return SuccessResult(
            TransformedPayload((result as SuccessResult).value as Payload, context, 2)
        )
    }
}
