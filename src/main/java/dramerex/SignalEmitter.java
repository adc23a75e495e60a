/*
 * Reacts to viewability events by launching a MultiStateSuspendLambda on the held scope, but only
 * when the optional holds an AdRequestScope and the event's update code is 1 or 2. In every other
 * case nothing happens. emit returns Unit once it has launched the work or skipped it.
 */
package dramerex;

import app.core.Continuation;
import app.core.DebugSettings;
import app.core.EventCollector;
import app.core.OptionalUtils;
import app.core.TaskHolder;
import app.core.Unit;

import java.util.Optional;

public final class SignalEmitter implements EventCollector {
    public final AdLoader adapterProvider;
    public final Optional txOptional;
    public final TaskHolder scope;

    public SignalEmitter(AdLoader adapterProvider, Optional txOptional, TaskHolder scope) {
        // getClass rejects a null argument with NullPointerException, for each of the three
        // arguments.
        adapterProvider.getClass();
        txOptional.getClass();
        scope.getClass();
        this.adapterProvider = adapterProvider;
        this.txOptional = txOptional;
        this.scope = scope;
    }

    @Override
    public final Object emit(ViewabilityEvent event, Continuation continuation) {
        AdRequestScope requestScope = (AdRequestScope) OptionalUtils.getOrNull(txOptional);
        Unit unit = Unit.a;
        if (requestScope != null) {
            int i = event.viewabilityUpdateEvent;
            if (i == 1 || i == 2) {
                MultiStateSuspendLambda emitTask = new MultiStateSuspendLambda(this, requestScope, null, 23);
                DebugSettings.launch(this.scope, null, null, emitTask, 3);
            }
        }
        return unit;
    }
}
