/*
 * Resumes AdScope.execute by saving the resume value, setting the sign bit of label and calling
 * execute with the owner and this object.
 */
package dramerex;

import app.core.ru;

public final class AdScopeContinuation extends ru {
    public Object result;
    public AdScope stage;
    public final AdScope owner;
    public int label;

    public AdScopeContinuation(AdScope adScope, ru continuationImpl) {
        super(continuationImpl);
        this.owner = adScope;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AdScope.execute(this.owner, this);
    }
}
