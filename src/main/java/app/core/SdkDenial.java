/*
 * Reports a refused request: run always calls the callback with success false and the stored
 * message.
 */
package app.core;

// Minimal stand-in for a renamed ads SDK internal (dramerex.an), used only by DialogClickListener's prompt role.
/**
 * Ends a request the user refused: its callback is told the request failed, with the message.
 */
public final class SdkDenial implements Runnable {
    public final SdkRequest request;
    public final SdkCallback callback;
    public final String message;

    public SdkDenial(SdkRequest request, SdkCallback callback, String message, Object completion, int arity) {
        this.request = request;
        this.callback = callback;
        this.message = message;
    }

    @Override
    public void run() {
        // The request itself is not touched; only its callback learns of the refusal.
        callback.onResult(false, message);
    }
}
