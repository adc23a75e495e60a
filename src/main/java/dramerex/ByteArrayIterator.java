/*
 * Walks a ByteSequence one byte at a time, from index 0 up to the size read at construction.
 */
package dramerex;

import app.core.AbstractByteIterator;
import app.core.ByteSequence;
import app.core.CollectionErrors;

public final class ByteArrayIterator extends AbstractByteIterator {
   public final ByteSequence source;
   public int position;
   public final int length;

   public ByteArrayIterator(ByteSequence source) {
      super(1);
      this.source = source;
      this.position = 0;
      // The size is read once, so a later change in the source's size is not seen by this
      // iterator.
      this.length = source.size();
   }

   @Override
   public final byte nextByte() {
      int index = this.position;
      // position moves only when a byte is returned. After the last byte it stays equal to length,
      // so hasNext keeps returning false.
      if (index < this.length) {
         this.position = index + 1;
         return this.source.byteAt(index);
      } else {
         CollectionErrors.noSuchElement();
         return (byte)0;
      }
   }

   @Override
   public final boolean hasNext() {
      return this.position < this.length;
   }
}
