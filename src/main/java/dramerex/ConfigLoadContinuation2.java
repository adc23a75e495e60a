/*
 * Holds the saved state for ConfigLoader.load. On resume it keeps the value in result, marks
 * resumeState with the sign bit and calls load(null, this) again.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ConfigLoadContinuation2 extends ContinuationImpl {
    public final ConfigLoader owner;
    public Object result;
    public int resumeState;

    public ConfigLoadContinuation2(ConfigLoader owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.load(null, (ContinuationImpl) this);
    }
}
