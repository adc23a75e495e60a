/*
 * Carries the saved fields and step label that ParamResolver.resolve needs to continue after a
 * suspension; invokeSuspend records the delivered result and calls resolve again with this object.
 */
package dramerex;

import app.core.ContextHolder;
import common.SuspendContinuation;
import common.SuspendLock;

public final class ParamResolverContinuation extends SuspendContinuation {
    public ParamResolver resolver;
    public ContextHolder contextHolder;
    public String key;
    public String value;
    public ContextHolder otherHolder;
    public SuspendLock lock;
    public Object result;
    public int label;
    public final ParamResolver owner;

    public ParamResolverContinuation(final ParamResolver instance, final SuspendContinuation adRequest) {
        super(adRequest);
        this.owner = instance;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower bits, so a label of 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resolve(null, this);
    }
}
