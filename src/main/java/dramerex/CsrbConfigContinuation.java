/*
 * Resumes CsrbConfig.loadCsrbFlags by storing the resume value, setting the sign bit of label and
 * calling loadCsrbFlags with the owner, two nulls and this object.
 */
package dramerex;

import app.core.ru;

public final class CsrbConfigContinuation extends ru {
    public Object result;
    public CsrbConfig stage;
    public final CsrbConfig owner;
    public int label;

    public CsrbConfigContinuation(CsrbConfig csrbConfig, ru continuationImpl) {
        super(continuationImpl);
        this.owner = csrbConfig;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return CsrbConfig.loadCsrbFlags(this.owner, null, null, this);
    }
}
