/*
 * Resume record for NetworkRequester.logResponse that keeps a UUID and a ResponseRecord.
 * invokeSuspend stores the result, sets the top bit of label and calls logResponse with two nulls
 * and itself.
 */
package dramerex;

import core.ResponseRecord;

import java.util.UUID;

public final class LogResponseContinuation extends c.ru {
    public NetworkRequester requester;
    public Object result;
    public int label;
    public final NetworkRequester owner;
    public UUID id;
    public ResponseRecord record;

    public LogResponseContinuation(NetworkRequester networkRequester, c.ru completion) {
        super(completion);
        this.owner = networkRequester;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.logResponse(null, null, this);
    }
}
