/*
 * Base for read-only collections: every mutator is final and throws UnsupportedOperationException.
 * Subclasses supply contains, iterator, isPartialView and asImmutableList, plus size as required
 * by AbstractCollection. toArray fills arrays through copyIntoArray, or copies a slice of a
 * backing array when a subclass returns one from internalArray.
 */
package app.core;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public abstract class ImmutableCollectionBase extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract ImmutableListBase asImmutableList();

    @Override
    public final boolean add(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    /**
     * Copies elements in iteration order from index 0 and returns how many were written; the array
     * must hold at least size() elements, or ArrayIndexOutOfBoundsException is thrown.
     */
    public int copyIntoArray(Object[] array) {
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            array[i] = it.next();
            i++;
        }
        return i;
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public abstract boolean contains(Object element);

    /**
     * A subclass whose internalArray returns non-null must override both bounds, or toArray throws
     * here.
     */
    public int internalArrayEnd() {
        throw new UnsupportedOperationException();
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    public abstract boolean isPartialView();

    @Override
    public abstract ReadOnlyIterator iterator();

    @Override
    public final boolean remove(Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean removeAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean retainAll(Collection collection) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object[] toArray() {
        // Passing the empty array makes toArray allocate a new Object[] of exactly size()
        // elements.
        return toArray(EMPTY_ARRAY);
    }

    @Override
    public final Object[] toArray(Object[] array) {
        // Null check: a null array throws NullPointerException.
        array.getClass();
        int size = size();
        // If the given array is too short, a backing array slice is returned, or a new array of
        // the same component type is made, e.g. a String[0] for three elements gives a String[3].
        if (array.length < size) {
            Object[] internalArray = internalArray();
            if (internalArray != null) {
                return Arrays.copyOfRange(internalArray, internalArrayStart(), internalArrayEnd(), array.getClass());
            }
            Object[] source = array;
            if (array.length != 0) {
                source = Arrays.copyOf(array, 0);
            }
            array = Arrays.copyOf(source, size);
        } else if (array.length > size) {
            // If the array is longer, the slot just past the last element is set to null, e.g.
            // size 2 in a length-5 array clears index 2.
            array[size] = null;
        }
        copyIntoArray(array);
        return array;
    }

    public Object[] internalArray() {
        return null;
    }
}
