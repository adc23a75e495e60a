/*
 * Holds the saved state of a suspended UriComposer.compose call, with fields for a UriComposer,
 * extras, a Uri.Builder and an int step. On resume it stores the value, flags resumeState and
 * re-enters compose(null, 0, null, this).
 */
package dramerex;

import android.net.Uri;
import android.os.Bundle;

import app.core.ContinuationImpl;

public final class UriBuildContinuation extends ContinuationImpl {
    public UriComposer builder;
    public Bundle extras;
    public Uri.Builder uriBuilder;
    public final UriComposer owner;
    public int step;
    public Object result;
    public int resumeState;

    public UriBuildContinuation(UriComposer owner, ContinuationImpl enclosingMethod) {
        super(enclosingMethod);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.compose(null, 0, null, this);
    }
}
