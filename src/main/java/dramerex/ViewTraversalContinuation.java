/*
 * Continuation for ViewTraverser.traverse: each resume stores the value in result, sets the sign
 * bit of label and calls traverse again on its owner with a null View and this object.
 */
package dramerex;

import android.view.View;

import app.core.Continuation;
import app.core.ContinuationImpl;

public final class ViewTraversalContinuation extends ContinuationImpl {
    public final ViewTraverser owner;

    public ViewTraversalContinuation(ViewTraverser viewTraverser, ContinuationImpl completion) {
        super(completion);
        this.owner = viewTraverser;
    }

    public Object result;
    public ViewTraverser traverser;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.traverse((View) null, (Continuation) this);
    }
}
