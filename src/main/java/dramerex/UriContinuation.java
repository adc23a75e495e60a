/*
 * Resumes a suspended UrlEventInterceptor.handleRequest call: it stores the resume value, sets the
 * label's sign bit to mark a resumption, and calls handleRequest again with a null first argument
 * and itself. The other fields keep values across the suspension, and a MalformedURLException from
 * handleRequest passes through.
 */
package dramerex;

import android.net.Uri;

import app.core.ContinuationImpl;

import java.net.MalformedURLException;

public final class UriContinuation extends ContinuationImpl {
    public UrlEventInterceptor resolver;
    public Uri uri;
    public String host;
    public String self;
    public Object result;
    public int label;
    public final UrlEventInterceptor owner;

    public UriContinuation(UrlEventInterceptor urlEventInterceptor, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = urlEventInterceptor;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws MalformedURLException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleRequest(null, this);
    }
}
