/*
 * Saves the state of a suspended AdInspectorController.processMessage call; invokeSuspend records
 * the resumed value and re-enters processMessage with this object.
 */
package dramerex;

import app.core.StateHolder;
import app.core.ru;

public final class ProcessContinuation extends ru {
    public Object savedObject;
    public StateHolder state;
    public AdInspectorController target;
    public Object result;
    public int suspendIndex;
    public final AdInspectorController this$0;

    public ProcessContinuation(AdInspectorController adInspectorController, ru continuation) {
        super(continuation);
        this.this$0 = adInspectorController;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Sets the sign bit and keeps the low bits, so a suspendIndex of 1 becomes 0x80000001
        // before processMessage reads it.
        this.suspendIndex |= Integer.MIN_VALUE;
        return this.this$0.processMessage(this);
    }
}
