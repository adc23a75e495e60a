/*
 * Only a visible event can claim the one-time flag; the AtomicBoolean lets exactly one such event
 * win, even when events arrive on several threads. The completeOnFirstVisible setting is read at
 * that moment, not when the listener is constructed.
 */
package dramerex;

import app.core.CompletionHandler;
import app.core.Continuation;
import app.core.Unit;
import app.core.ViewabilityEventListener;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Calls the completion handler once, on the first visible event, when the session settings ask for it.
 */
public final class OneTimeCollector implements ViewabilityEventListener {
    public final SessionState sessionState;
    public final CompletionHandler completionHandler;
    public final AtomicBoolean triggered;

    public OneTimeCollector(SessionState sessionState, CompletionHandler completionHandler) {
        this.sessionState = sessionState;
        this.completionHandler = completionHandler;
        this.triggered = new AtomicBoolean(false);
    }

    @Override
    public final Object onEvent(ViewabilityEvent event, Continuation continuation) {
        // Visibility is tested before compareAndSet, so invisible events never use up the flag,
        // but the flag is set even when the setting is off, so no later visible event will
        // complete.
        if (event.visible && this.triggered.compareAndSet(false, true)) {
            if (this.sessionState.getSettings().completeOnFirstVisible) {
                this.completionHandler.complete();
            }
        }
        // Returns Unit at once, without suspending on the continuation.
        return Unit.INSTANCE;
    }
}
