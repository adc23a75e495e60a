/*
 * Carries the state of a suspended AdPingHandler.sendPing call: the value it is resumed with, its
 * label, and fields typed for the handler, URI, request, options, config and other values that
 * call works with. invokeSuspend records the value, flags the label and calls sendPing again with
 * null and zero arguments, passing itself as the continuation.
 */
package dramerex;

import android.net.Uri;

import app.core.ContinuationImpl;

import java.util.Map;

public final class FetchContinuation5 extends ContinuationImpl {
    public AdPingHandler L$0;
    public Uri L$1;
    public PingRequest L$2;
    public String L$3;
    public Map L$4;
    public PingOptions L$5;
    public AdFormatConfig L$6;
    public Boolean L$7;
    public int I$0;
    public long J$0;
    public Object result;
    public int label;
    public final AdPingHandler this$0;

    public FetchContinuation5(AdPingHandler adPingHandler, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = adPingHandler;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.sendPing(null, null, 0, 0L, null, null, null, null, null, this);
    }
}
