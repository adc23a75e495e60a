/*
 * Resumption record for AdQueue.refresh, with slots for the queue, an h11 value and two booleans.
 * On resume it stores the result, sets the sign bit of label and calls refresh again with false,
 * false and itself.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class AdLoaderFlagContinuation extends ru {
    public Object result;
    public int label;
    public final AdQueue owner;
    public AdQueue savedOwner;
    public h11 savedState;
    public boolean savedFlag1;
    public boolean savedFlag2;
    public AdLoaderFlagContinuation(AdQueue adQueue, ru completion) {
        super(completion);
        this.owner = adQueue;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AdQueue.refresh(owner, false, false, this);
    }
}
