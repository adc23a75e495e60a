/*
 * Continuation for NetworkRequester.addHeaders. It keeps two maps, a key and a request builder
 * across suspensions, and on resume it re-enters addHeaders with null arguments and itself.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.util.Map;

public final class MapContinuation extends ContinuationImpl {
    public final NetworkRequester owner;
    public Map mapA;
    public String key;
    public int label;
    public Object result;
    public Map mapB;
    public HttpRequestBuilder requestBuilder;

    public MapContinuation(NetworkRequester networkRequester, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = networkRequester;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit set so the re-entered call sees a resume; the lower bits keep the step.
        this.label |= Integer.MIN_VALUE;
        return this.owner.addHeaders((HttpRequest) null, (Map) null, this);
    }
}
