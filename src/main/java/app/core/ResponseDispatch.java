/*
 * Pairs a request's state with the Callback that is told its steps, so one object carries both and
 * the callback is always reached together with its own request.
 */
package app.core;

// Minimal stand-in for a renamed library internal (a request's callback dispatch) used only by CallbackAdapter's request role.
public final class ResponseDispatch {
    /** Told the steps of a request. */
    public interface Callback {
        void onResponseStarted(UrlRequestState request, Object responseInfo);
    }

    public final UrlRequestState request;
    public final Callback callback;

    public ResponseDispatch(UrlRequestState request, Callback callback) {
        this.request = request;
        this.callback = callback;
    }
}
