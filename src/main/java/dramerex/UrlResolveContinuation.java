/*
 * Holds the saved state of a suspended SdkCoreLoader.resolveUrl call. On resume it stores the
 * value, sets the sign bit of resumeState and calls the static resolveUrl, whose declared
 * WrappedThrowableException and MalformedURLException pass straight through.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.net.MalformedURLException;

public final class UrlResolveContinuation extends ContinuationImpl {
    public final SdkCoreLoader owner;
    public Object result;
    public int resumeState;
    public Object url;

    public UrlResolveContinuation(SdkCoreLoader owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws WrappedThrowableException, MalformedURLException {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return SdkCoreLoader.resolveUrl(this.owner, null, this);
    }
}
