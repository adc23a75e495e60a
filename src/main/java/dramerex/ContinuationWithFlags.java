/*
 * Carries state for NetworkRequester.sendRequest across a suspension. Its public fields are open
 * for the owner to fill and read. invokeSuspend stores the resumed result, sets the sign bit of
 * suspendState and re-enters sendRequest with this continuation.
 */
package dramerex;

import core.ColorDisplayFlags;
import core.ContinuationBase;

public final class ContinuationWithFlags extends ContinuationBase {
    public Object target;
    public Object payload;
    public ColorDisplayFlags colorFlags;
    public boolean forceRefresh;
    public boolean retry;
    public Object result;
    public final NetworkRequester owner;
    public int suspendState;

    public ContinuationWithFlags(NetworkRequester networkRequester, ContinuationBase continuation) {

        super(continuation);

        this.owner = networkRequester;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.suspendState |= Integer.MIN_VALUE;
        return this.owner.sendRequest(null, null, null, false, false, this);
    }
}
