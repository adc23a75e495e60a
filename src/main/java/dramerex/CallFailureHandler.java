/*
 * Turns a failed call's IOException into an ad error. UnknownServiceException becomes a
 * NonRetryableNetworkError and any other IOException becomes a NetworkError. The error goes to the
 * callback together with a handler wrapping the call.
 */
package dramerex;

import app.core.dc1;
import app.core.sm;

import java.io.IOException;
import java.net.UnknownServiceException;

public final class CallFailureHandler {
    public final sm callback;

    public CallFailureHandler(sm continuation) {
        this.callback = continuation;
    }

    public void onFailure(dc1 call, IOException exception) {
        AdErrorResult error;
        if (exception instanceof UnknownServiceException) {
            String message = exception.getMessage();
            // A null message, as from new UnknownServiceException(), gets a fixed fallback text.
            if (message == null) {
                message = "Non-retryable OkHttp network error";
            }
            error = new NonRetryableNetworkError(message, exception);
        } else {
            error = new NetworkError(exception, 5, null, 4);
        }
        // Each failure makes exactly one A call on the callback.
        this.callback.A(error, new CallCancellationHandler(call, 0));
    }
}
