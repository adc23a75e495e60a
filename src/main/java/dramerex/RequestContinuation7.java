/*
 * Resumption record for TimedRequest.execute, with slots for the request, a key, and start and end
 * times. On resume it stores the result, sets the sign bit of label and calls execute with itself.
 */
package dramerex;

import app.core.TimedRequest;
import app.core.ru;

public final class RequestContinuation7 extends ru {
    public Object result;
    public int label;
    public final TimedRequest owner;
    public TimedRequest savedOwner;
    public String savedKey;
    public long savedStart;
    public long savedEnd;
    public RequestContinuation7(TimedRequest timedRequest, ru completion) {
        super(completion);
        this.owner = timedRequest;
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.execute(this);
    }
}
