/*
 * Message handler for code 30 that treats each incoming message as an impression: it calls
 * onAdImpression on the wrapped handler, ignores the web view and arguments, and returns Unit.
 */
package dramerex;

import app.core.Continuation;
import app.core.MessageHandler;
import app.core.Unit;

import java.util.Map;

public final class CallbackHandlerAdapter implements MessageHandler {
    public final AdCallbackHandler handler;

    public CallbackHandlerAdapter(AdCallbackHandler callbackHandler) {
        this.handler = callbackHandler;
    }

    @Override
    public final Object handle(WebViewWrapper webViewBridge, Map args, Continuation continuation) {
        this.handler.onAdImpression(continuation);
        return Unit.INSTANCE;
    }

    @Override
    public final int getCode() {
        return 30;
    }
}
