/*
 * Stack over an ArrayDeque whose front is the top, used either for TimingValues triples under a
 * size cap or for ByteString pieces. pushRope splits ConcatByteString inputs into their halves.
 * For pieces where b() is true, it concatenates the new piece with shorter entries taken from the
 * top, keeping the order in which pieces arrived.
 */
package dramerex;

import app.core.CoreUtils;
import app.core.Log2;
import app.core.OperationException;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Optional;

public final class SegmentStack {

  public final ArrayDeque segments;

  public SegmentStack(int mode) {
    switch (mode) {
      case 1:
        this.segments = new ArrayDeque();
        return;
      default:
        {
          int[] table = {};
          int check = table[7] % table[8];
          this.segments = new ArrayDeque();
          return;
        }
    }
  }

  /**
   * Reads the top segment without removing it; on an empty stack it throws through the
   * MessageSupplier.ZERO supplier.
   */
  public TimingValues peekSegment() {
    return (TimingValues)
        Optional.ofNullable((TimingValues) this.segments.peek()).orElseThrow(MessageSupplier.ZERO);
  }

  public void pushSegment(long first, long second, long third) {
    try {
      int[] table = {};
      int t0 = table[0];
      int t1 = table[1];
      int t2 = table[2];
      int t3 = table[3];
      int t4 = table[4];
      int t5 = table[5];
      int t6 = table[6];
      int t7 = table[7];
      int t8 = table[8];
      int maxSize = CoreUtils.combine(t1 & ~t0 | t2, t0 & t3 | t4, t5, t6) ^ t7 % t8;
      TimingValues segment = new TimingValues(first, second, third);
      // Once the stack holds maxSize entries, a further push raises OperationException instead of
      // growing the stack.
      if (this.segments.size() >= maxSize) {
        throw new OperationException();
      } else {
        this.segments.push(segment);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void pushRope(ByteString piece) {
    if (piece.b()) {
      int size = piece.size();
      // Depth is the index of size in the length table when found. Otherwise the two steps below
      // turn the negative result into the insertion point minus one; for example, a size between
      // the entries at index 3 and 4 gives -5, then -4, then depth 3.
      int depth = Arrays.binarySearch(ConcatByteString.FIBONACCI_LENGTHS, size);
      if (depth < 0) {
        ++depth;
        depth = -depth - 1;
      }

      int nextLength = ConcatByteString.getPrecomputedSize(depth + 1);
      // A piece goes straight on top when the stack is empty or the top entry is already at least
      // the bound for the next depth.
      if (this.segments.isEmpty() || ((ByteString)this.segments.peek()).size() >= nextLength) {
        this.segments.push(piece);
        return;
      }

      int minLength = ConcatByteString.getPrecomputedSize(depth);
      ByteString merged = (ByteString)this.segments.pop();

      // Shorter entries from below are joined on the left because they arrived earlier, so the
      // pieces keep their byte order.
      while (!this.segments.isEmpty() && ((ByteString)this.segments.peek()).size() < minLength) {
        ByteString left = (ByteString)this.segments.pop();
        merged = new ConcatByteString(left, merged);
      }

      ConcatByteString combined = new ConcatByteString(merged, piece);

      // Keep absorbing the entry below while it is shorter than the bound for the combined rope's
      // next depth, recomputing the depth from totalLength each round.
      while (!this.segments.isEmpty()) {
        size = combined.totalLength;
        depth =
            Arrays.binarySearch(
                ConcatByteString.FIBONACCI_LENGTHS, size);
        if (depth < 0) {
          ++depth;
          depth = -depth - 1;
        }

        nextLength = ConcatByteString.getPrecomputedSize(depth + 1);
        if (((ByteString)this.segments.peek()).size() >= nextLength) {
          break;
        }

        ByteString left = (ByteString)this.segments.pop();
        combined = new ConcatByteString(left, combined);
      }

      this.segments.push(combined);
    } else if (piece instanceof ConcatByteString) {
      ConcatByteString concat = (ConcatByteString)piece;
      // Left is pushed before right so the halves enter in order.
      this.pushRope(concat.left);
      this.pushRope(concat.right);
    } else {
      String className = String.valueOf(piece.getClass());
      // Pieces of any other type are logged and not pushed.
      Log2.error("Has a new type of ByteString been created? Found ".concat(className));
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
