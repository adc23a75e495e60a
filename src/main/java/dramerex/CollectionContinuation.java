/*
 * Holds the suspended state of EntryStore.collectEntries, from key and store to the collections
 * and their iterator, and on resumption calls collectEntries again with itself.
 */
package dramerex;

import app.core.ru;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionContinuation
extends ru {
    public String key;
    public int label;
    public Object result;
    public EntryStore store;
    public Collection source;
    public Collection items;
    public Iterator iterator;
    public final EntryStore owner;

    public CollectionContinuation(EntryStore owner, ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit turns label 1 into -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectEntries(this);
    }
}
