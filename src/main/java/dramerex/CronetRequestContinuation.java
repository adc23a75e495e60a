/*
 * Resumption record for CronetNetworkClient.executeRequest, with slots for the client, three
 * arguments, a key and two flags. On resume it stores the result, sets the sign bit of label and
 * calls executeRequest with nulls, false and itself.
 */
package dramerex;

import app.core.ru;

public final class CronetRequestContinuation extends ru {
    public Object result;
    public int label;
    public final CronetNetworkClient owner;
    public CronetNetworkClient savedOwner;
    public Object savedArg1;
    public Object savedArg2;
    public Object savedArg3;
    public String savedKey;
    public boolean savedFlag1;
    public boolean savedFlag2;
    public CronetRequestContinuation(CronetNetworkClient client, ru completion) {
        super(completion);
        this.owner = client;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.executeRequest(null, null, null, false, false, this);
    }
}
