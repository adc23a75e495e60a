/*
 * Keeps the state of a suspended CronetNetworkClient.executeWithRedirects call: four object slots,
 * two flags, three counters, the label and the resume value. Resuming re-enters that method with
 * null and false arguments and passes itself as the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ExecuteWithRedirectsContinuation extends ContinuationImpl {
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object result;
    public int label;
    public boolean isFlagA;
    public boolean isFlagB;
    public int countA;
    public int countB;
    public int countC;
    public final CronetNetworkClient owner;

    public ExecuteWithRedirectsContinuation(CronetNetworkClient client, ContinuationImpl completion) {
        super(completion);
        this.owner = client;
    }


    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.executeWithRedirects(null, null, false, false, this);
    }
}
