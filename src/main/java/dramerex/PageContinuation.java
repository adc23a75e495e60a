/*
 * Keeps the state needed to re-enter AdRequestManager.build. invokeSuspend stores the result, ORs
 * Integer.MIN_VALUE into label, then calls build with null params and this object. Any
 * AdRequestException thrown by build propagates to the caller.
 */
package dramerex;

import core.RequestBuildParams;

public final class PageContinuation extends c.ru {
    public Object firstValue;
    public Object secondValue;
    public AdLoadErrorHandler firstHandler;
    public AdLoadErrorHandler secondHandler;
    public Object result;
    public int label;
    public final AdRequestManager manager;

    public PageContinuation(AdRequestManager manager, c.ru completion) {
        super(completion);
        this.manager = manager;
    }

    @Override
    public final Object invokeSuspend(Object result) throws AdRequestException {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.manager.build((RequestBuildParams) null, (c.ru) this);
    }
}
