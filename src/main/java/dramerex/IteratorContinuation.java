/*
 * Holds the state of a suspended AssetLoader.loadAll call, with fields for a Collection and an
 * Iterator; invokeSuspend stores the resumed value, flags the label and re-enters loadAll with a
 * null argument and itself.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.util.Collection;
import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImpl {
    public Collection L$0;
    public Iterator L$1;
    public Object result;
    public int label;
    public final AssetLoader this$0;

    public IteratorContinuation(AssetLoader assetLoader, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = assetLoader;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadAll(null, this);
    }
}
