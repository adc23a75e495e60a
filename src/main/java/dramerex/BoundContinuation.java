/*
 * Saves the state of a suspended AdFormat.resolve call; invokeSuspend stores the resumed value and
 * re-enters resolve with this same object.
 */
package dramerex;

import app.core.StateHolder;
import app.core.ru;

public final class BoundContinuation extends ru {
    public Object afterSuspendValue;
    public int suspendIndex;
    public final AdFormat this$0;
    public StateHolder state;
    public AdFormat target;

    public BoundContinuation(AdFormat adFormat, ru continuation) {
        super(continuation);
        this.this$0 = adFormat;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.afterSuspendValue = object;
        // Sets the sign bit and keeps the low bits, so a suspendIndex of 2 becomes 0x80000002
        // before resolve sees it.
        this.suspendIndex |= Integer.MIN_VALUE;
        return this.this$0.resolve(this);
    }
}
