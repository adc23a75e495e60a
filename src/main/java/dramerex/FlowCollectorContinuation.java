/*
 * Holds the suspended state of AdPreloadManager.checkAdCapacity, keeping its list, iterator, index
 * and collector between steps, and re-enters that method when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.util.Iterator;
import java.util.List;

public final class FlowCollectorContinuation extends ContinuationImpl {
    public final AdPreloadManager outer;

    public Object result;
    public AdPreloadManager collector;
    public int label;
    public int index;
    public List items;
    public Iterator iterator;

    public FlowCollectorContinuation(AdPreloadManager outer, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of label is set while its lower bits are kept, then checkAdCapacity is
        // re-entered with null and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.outer.checkAdCapacity(null, this);
    }
}
