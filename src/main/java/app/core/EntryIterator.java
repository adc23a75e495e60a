/*
 * Walks an IndexedMap by position and serves as both the iterator and the one Map.Entry it hands
 * out. Each next call advances index and returns this same object, so an entry kept past a later
 * next call shows the new position. The active flag, set by next and cleared by remove, gates
 * every entry accessor, equals and hashCode. lastIndex is fixed from size at construction and
 * changes only in remove.
 */
package app.core;

import java.util.Iterator;
import java.util.Map;

public final class EntryIterator implements Map.Entry, Iterator {
    public boolean active;
    public final IndexedMap container;
    public int lastIndex;
    public int index;

    @Override
    public final Object next() {
        if (hasNext()) {
            this.index++;
            this.active = true;
            return this;
        }
        // Past the end this reports the missing element; null is returned only if that call
        // returns.
        Logger2.noSuchElement();
        return null;
    }

    public EntryIterator(IndexedMap dynamicCollection) {
        this.container = dynamicCollection;
        // Starting index at -1 makes the first next land on position 0; with size 3, lastIndex is
        // 2 and hasNext holds for index -1, 0 and 1, giving three entries.
        this.lastIndex = dynamicCollection.size - 1;
        this.index = -1;
    }

    @Override
    public final Object getKey() {
        // Reading the entry before any next call, or right after remove, goes through
        // Log2.unsupported instead of the container.
        if (this.active) {
            return this.container.keyAt(this.index);
        }
        Log2.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final Object getValue() {
        if (this.active) {
            return this.container.valueAt(this.index);
        }
        Log2.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final Object setValue(Object obj) {
        if (this.active) {
            return this.container.setValueAt(this.index, obj);
        }
        Log2.unsupported("This container does not support retaining Map.Entry objects");
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this.active) {
            if (obj instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) obj;
                return FileFactory.areEqual(entry.getKey(), this.container.keyAt(this.index)) && FileFactory.areEqual(entry.getValue(), this.container.valueAt(this.index));
            }
            return false;
        }
        Log2.unsupported("This container does not support retaining Map.Entry objects");
        return false;
    }

    @Override
    public final int hashCode() {
        if (this.active) {
            SimpleIndexedMap map = this.container;
            Object f = map.keyAt(this.index);
            Object i = map.valueAt(this.index);
            // Follows the Map.Entry hashCode rule: key hash XOR value hash, with null counting as
            // 0.
            return (f == null ? 0 : f.hashCode()) ^ (i != null ? i.hashCode() : 0);
        }
        Log2.unsupported("This container does not support retaining Map.Entry objects");
        return 0;
    }

    @Override
    public final String toString() {
        return getKey() + "=" + getValue();
    }

    @Override
    public final void remove() {
        if (this.active) {
            this.container.removeAt(this.index);
            // Both counters drop by one, so the following next reads the same position again and
            // iteration ends one step sooner; a second remove without next fails because active is
            // now false.
            this.index--;
            this.lastIndex--;
            this.active = false;
            return;
        }
        Logger2.illegalState();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.lastIndex;
    }
}
