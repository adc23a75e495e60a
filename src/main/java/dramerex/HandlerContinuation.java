/*
 * Keeps the suspended state of CacheFillManager.runFillAttempts, including the request, loader,
 * format, ad unit id, error handlers and attempt count. On resume, invokeSuspend stores the
 * result, sets the sign bit of bitFlags and calls runFillAttempts again with null and zero
 * arguments and this object as its continuation.
 */
package dramerex;

import app.core.AdRequestHolder;
import app.core.ContinuationImpl;

public final class HandlerContinuation extends ContinuationImpl {
    public final CacheFillManager handler;
    public AdRequestHolder request;
    public PersistentCacheToken loader;
    public AdFormat2 adFormat;
    public String adUnitId;
    public AdLoadErrorHandler pendingA;
    public AdLoadErrorHandler pendingB;
    public TraceMetaSet adRequest;
    public RequestRecord config;
    public CacheFillManager stateHandler;
    public Object result;
    public int attempt;
    public int bitFlags;

    public HandlerContinuation(CacheFillManager handler, ContinuationImpl continuation) {
        super(continuation);
        this.handler = handler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.bitFlags |= Integer.MIN_VALUE;
        return this.handler.runFillAttempts(null, null, null, 0, null, this);
    }
}
