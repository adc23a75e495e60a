/*
 * Checks the wrapped iterator for null at construction; all iteration state lives in it, so any
 * other holder advancing that iterator advances this one too.
 */
package dramerex;

import app.core.MappedMarker;

import java.util.Iterator;

// Iterator wrapper that forwards reads and rejects removal.
public final class ReadOnlyIterator implements Iterator, MappedMarker {
   public final Iterator delegate;

   public ReadOnlyIterator(Iterator iterator) {
      iterator.getClass();
      this.delegate = iterator;
   }

   @Override
   public final boolean hasNext() {
      return this.delegate.hasNext();
   }

   @Override
   public final Object next() {
      return this.delegate.next();
   }

   @Override
   public final void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
