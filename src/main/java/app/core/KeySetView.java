/*
 * Set view over the keys of an IndexedArrayMap. Queries, removals and clear go straight to the
 * map, while add and addAll always throw UnsupportedOperationException. Size, iteration and array
 * copies walk the map's entries by index from 0 up to count.
 */
package app.core;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySetView implements Set
{
    public final IndexedArrayMap map;

    public KeySetView(IndexedArrayMap map) {
        this.map = map;
    }

    @Override
    public final boolean add(final Object o) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(final Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        // Clearing the view clears the whole backing map, including its values.
        this.map.clear();
    }

    @Override
    public final boolean contains(final Object o) {
        return this.map.containsKey(o);
    }

    @Override
    public final boolean containsAll(final Collection collection) {
        return this.map.containsAllKeys(collection);
    }

    @Override
    public final boolean equals(final Object o) {
        final IndexedArrayMap map = this.map;
        if (this == o) {
            return true;
        }
        // Two sets are equal when their sizes match and the map holds every element of the other
        // set. A NullPointerException or ClassCastException raised by that lookup is treated as
        // not equal.
        if (o instanceof Set) {
            final Set set = (Set)o;
            try {
                final boolean b = true;
                if (map.count == set.size() && map.containsAllKeys(set)) {
                    return b;
                }
            }
            catch (final NullPointerException | ClassCastException ex) {}
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final IndexedMap map = this.map;
        // Sums element hashes, counting null as 0, which is the java.util.Set rule. This gives
        // equal sets from other Set implementations the same hash.
        int i = map.count - 1;
        int n = 0;
        while (i >= 0) {
            final Object elementAt = map.elementAt(i);
            n += ((elementAt == null) ? 0 : elementAt.hashCode());
            --i;
        }
        return n;
    }

    @Override
    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public final Iterator iterator() {
        return new IndexedIterator(map, 0);
    }

    @Override
    public final boolean remove(final Object o) {
        final IndexedMap map = this.map;
        // A negative index means the key is absent, so false is returned and the map is left
        // unchanged.
        final int index = map.indexOfKey(o);
        if (index >= 0) {
            map.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(final Collection collection) {
        return this.map.removeAllKeys(collection);
    }

    @Override
    public final boolean retainAll(final Collection collection) {
        return this.map.retainAllKeys(collection);
    }

    @Override
    public final int size() {
        return this.map.count;
    }

    @Override
    public final Object[] toArray() {
        final IndexedMap map = this.map;
        final int count = map.count;
        final Object[] array = new Object[count];
        // Copies keys in the map's index order, so the array order matches iteration order.
        for (int i = 0; i < count; ++i) {
            array[i] = map.elementAt(i);
        }
        return array;
    }

    @Override
    public final Object[] toArray(Object[] copy) {
        final IndexedMap map = this.map;
        final int count = map.count;
        // A new array of the same component type is allocated only when the given one is too
        // short; otherwise the given array is filled in place.
        if (copy.length < count) {
            copy = (Object[]) Array.newInstance(copy.getClass().getComponentType(), count);
        }
        for (int i = 0; i < count; ++i) {
            copy[i] = map.elementAt(i);
        }
        // When the array is longer than needed, only the slot right after the last key is set to
        // null, and any later slots keep their old contents.
        if (copy.length > count) {
            copy[count] = null;
        }
        return copy;
    }
}
