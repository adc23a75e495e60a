/*
 * Suspension state for PersistentAdCache.loadEntries: it keeps the engine, a resume label and
 * saved locals between suspensions. On resume it stores the delivered result and calls loadEntries
 * again with null arguments and itself as the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.ValueHolder;

public final class AdCacheLoadContinuation extends ContinuationImpl {
    public final /* synthetic */ PersistentAdCache engine;
    public int label;
    public ValueHolder savedHolder;
    public ValueHolder savedKey;
    public Object savedResult;
    public PersistentAdCache savedEngine;
    public Object result;

    public AdCacheLoadContinuation(PersistentAdCache engine, ContinuationImpl continuation) {
        super(continuation);
        this.engine = engine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, which loadEntries can test to tell a resumed call from a
        // first one.
        this.label |= Integer.MIN_VALUE;
        return this.engine.loadEntries((AdSlotInfo) null, (String) null, false, (ContinuationImpl) this);
    }

}
