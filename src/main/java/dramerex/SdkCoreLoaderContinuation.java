/*
 * Stores resume state for SdkCoreLoader.load. On resume it saves the incoming value in result,
 * sets the sign bit of label, and calls load again with this frame; L$0 holds a loader across
 * suspensions.
 */
package dramerex;

import app.core.ru;

public final class SdkCoreLoaderContinuation extends ru {
    public SdkCoreLoader L$0;
    public final SdkCoreLoader owner;
    public int label;
    public Object result;

    public SdkCoreLoaderContinuation(SdkCoreLoader owner, ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result2) {
        this.result = result2;
        this.label |= Integer.MIN_VALUE;
        return this.owner.load(this);
    }
}
