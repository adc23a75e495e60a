/*
 * Handles web view message 48. It copies every entry of the message map into a new ContextHolder
 * and sends that holder through the ClickTrackingProvider. If the send suspends, the suspension is
 * passed on to the caller.
 */
package dramerex;

import app.core.ClickTrackingProvider;
import app.core.ContextHolder;
import app.core.Continuation;
import app.core.CoroutineSingletons;
import app.core.Unit;
import app.core.WebViewMessageHandler;

import java.util.Map;
import java.util.Set;

public final class ParamsCopyStep implements WebViewMessageHandler {
    public final ClickTrackingProvider task;

    public ParamsCopyStep(ClickTrackingProvider clickTrackingProvider) {
        clickTrackingProvider.getClass();
        this.task = clickTrackingProvider;
    }

    @Override // app.core.WebViewMessageHandler
    public final Object handle(WebViewWrapper webViewWrapper, Map params, Continuation continuation) {
        ContextHolder contextHolder = new ContextHolder();
        // Keys and values are cast to String, so a non-string entry fails with ClassCastException
        // before anything is sent.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            contextHolder.put(key, value);
        }
        Object outcome = this.task.send(contextHolder, continuation);
        // Returning the suspension marker lets the caller suspend; any other send result is
        // replaced by Unit.
        if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return outcome;
        }
        return Unit.INSTANCE;
    }

    @Override // app.core.WebViewMessageHandler
    public final int getMessageId() {
        return 48;
    }
}
