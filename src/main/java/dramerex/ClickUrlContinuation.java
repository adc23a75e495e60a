/*
 * Holds the saved state of a suspended ClickUrlResolver.resolve call, with fields for uri, adId,
 * clickId, signal, timing and info. On resume it stores the value, sets the sign bit of
 * resumeState and re-enters resolve with ten null arguments and itself.
 */
package dramerex;

import android.net.Uri;

import app.core.ClickTiming;
import app.core.ContinuationImpl;

public final class ClickUrlContinuation extends ContinuationImpl {
    public AdConfiguration info;
    public ClickTiming timing;
    public ClickUrlResolver state;
    public String signal;
    public String clickId;
    public final ClickUrlResolver owner;
    public String adId;
    public Uri uri;
    public Object result;
    public int resumeState;

    public ClickUrlContinuation(ClickUrlResolver owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.resolve(null, null, null, null, null, null, null, null, null, null, this);
    }
}
