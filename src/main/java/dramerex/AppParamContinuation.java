/*
 * Holds the saved state for AppParamProvider.fetchParams. Resuming stores the incoming value in
 * R$result, sets the sign bit of label and calls the static fetchParams again with provider and
 * this frame.
 */
package dramerex;

import app.core.ParamHolder;

import app.core.ru;

public final class AppParamContinuation extends ru {
    public final AppParamProvider provider;
    public int label;
    public ParamHolder owner;
    public AppParamProvider R$request;
    public Object R$result;

    public AppParamContinuation(AppParamProvider provider, ru completion) {
        super(completion);
        this.provider = provider;
    }

    @Override
    public final Object invokeSuspend(Object result2) {
        this.R$result = result2;
        this.label |= Integer.MIN_VALUE;
        Object params = AppParamProvider.fetchParams(this.provider, this);
        return params;
    }
}
