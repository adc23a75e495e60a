/*
 * Keeps the state of a suspended GmsgDispatcher.dispatch call. Its public fields hold the locals
 * dispatch needs across suspension points. When resumed, invokeSuspend records the result and
 * calls dispatch again with a null scope and URI, so dispatch must restore those values from this
 * object.
 */
package dramerex;

import android.net.Uri;

import app.core.ContinuationImpl;
import core.StateHolder;
import app.core.ValueHolder;

public final class GmsgDispatcherContinuation extends ContinuationImpl {
    public GmsgDispatcher dispatcher;
    public AdRequestScope adRequestScope;
    public Uri uri;
    public String name;
    public String value;
    public ValueHolder params;
    public StateHolder state;
    public Object result;
    /**
     * Resume point inside dispatch; OR-ing in the top bit leaves the lower bits, and so the saved
     * state, unchanged.
     */
    public int label;
    public final GmsgDispatcher owner;

    public GmsgDispatcherContinuation(GmsgDispatcher owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed.
        label |= 0x80000000;
        // The null scope and URI are placeholders, because the resumed call takes its real values
        // from this continuation.
        return GmsgDispatcher.dispatch(owner, (AdRequestScope) null, (Uri) null, (ContinuationImpl) this);
    }
}
