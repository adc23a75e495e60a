/*
 * Wraps a ListIterator so that callers can move in both directions and read indexes through the
 * delegate. add, remove and set always throw UnsupportedOperationException, so the underlying list
 * cannot be changed through this object.
 */
package dramerex;

import app.core.ReadOnlyMarker;

import java.util.ListIterator;

public final class ReadOnlyListIterator implements ListIterator, ReadOnlyMarker {
    public final ListIterator delegate;


    public ReadOnlyListIterator(ListIterator delegate) {
        // A null delegate is rejected at construction, so later calls never have to check for it.
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override
    public void add(Object element) {
        // Throws without touching the delegate, so the cursor position is unchanged after the
        // failed call.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public boolean hasPrevious() {
        return delegate.hasPrevious();
    }

    @Override
    public Object next() {
        return delegate.next();
    }

    @Override
    public int nextIndex() {
        return delegate.nextIndex();
    }

    @Override
    public Object previous() {
        return delegate.previous();
    }

    @Override
    public int previousIndex() {
        return delegate.previousIndex();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public void set(Object element) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }



}
