/*
 * Holds the suspended state of AdapterInitializer.initializeAll so that its walk over entries can
 * resume. Between suspensions its fields keep the collections, the iterator, the current map entry
 * and the pending handler.
 */
package dramerex;

import app.core.AdapterState;
import app.core.PendingHandler;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class EntryIterationContinuation extends c.ru {
    public AdapterInitializer source;
    public AdapterState current;
    public Collection items;
    public Iterator iterator;
    public Map.Entry entry;
    public PendingHandler handler;
    public Collection pending;
    public Object result;
    public int label;
    public final AdapterInitializer owner;

    public EntryIterationContinuation(
            AdapterInitializer owner, c.ru continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the label's top bit, then re-enters initializeAll with the owner, null and this
        // object, so the saved fields supply the state.
        this.label |= Integer.MIN_VALUE;
        return AdapterInitializer.initializeAll(this.owner, null, this);
    }
}
