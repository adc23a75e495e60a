/*
 * Holds an AdResult and an AdHost while AdHost.handleResult is suspended; invokeSuspend saves the
 * resumed value, sets the sign bit of label and calls handleResult again with a null result, null
 * request info and this object.
 */
package dramerex;

import app.core.AdRequestInfo;
import app.core.AdResult;

import app.core.ru;

public final class AdHostContinuation4 extends ru {
    public AdResult adResult;
    public final AdHost owner;
    public int label;
    public AdHost ownerd;
    public Object result;

    public AdHostContinuation4(AdHost owner, ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleResult((AdResult) null, (AdRequestInfo) null, this);
    }
}
