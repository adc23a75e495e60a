/*
 * Keeps the state needed to re-enter CronetNetworkClient.fetch. invokeSuspend stores the incoming
 * result, ORs Integer.MIN_VALUE into label so only the sign bit changes (label 1 becomes
 * 0x80000001) and calls fetch again with this object as the only non-null argument.
 */
package dramerex;

import app.core.Gate;

import java.util.concurrent.atomic.AtomicReference;

public final class CacheLookupContinuation extends c.ru {
    public AdLoadErrorHandler firstHandler;
    public AdLoadErrorHandler secondHandler;
    public Object result;
    public int label;
    public final CronetNetworkClient client;

    public CacheLookupContinuation(CronetNetworkClient client, c.ru completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.client.fetch((AtomicReference) null, (Gate) null, (Long) null, (c.ru) this);
    }
}
