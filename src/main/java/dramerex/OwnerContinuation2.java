/*
 * Resumes AdSignals2.loadSignals: invokeSuspend stores the delivered result, sets the sign bit of
 * label and calls loadSignals again with a null data source and itself.
 */
package dramerex;

import app.core.AdDataSource;

import app.core.ru;

public final class OwnerContinuation2
extends ru {
    public int label;
    public Object result;
    public final AdSignals2 owner;

    public OwnerContinuation2(AdSignals2 owner, ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSignals((AdDataSource)null, this);
    }
}
