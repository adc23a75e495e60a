/*
 * Holds the paused state of an AdResultEmitter emit call, keeping its collector, pending result
 * and emit state between suspensions. On resume it re-enters owner.emit, passing this object as
 * the continuation.
 */
package dramerex;

import app.core.AdResult;
import app.core.Continuation;
import app.core.ContinuationImpl;
import app.core.Emitter;
import app.core.EmitState;

public final class AdResultEmitContinuation extends ContinuationImpl {
    public Emitter collector;
    public AdResult pending;
    public EmitState state;
    public Object value;
    public Object result;
    public int resultFlags;
    public final AdResultEmitter owner;

    public AdResultEmitContinuation(AdResultEmitter adResultEmitter, Continuation continuation) {
        super(continuation);
        this.owner = adResultEmitter;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of resultFlags next to the stored result, so emit sees both the value
        // and the flag.
        resultFlags = resultFlags | Integer.MIN_VALUE;
        return owner.emit(null, this);
    }
}
