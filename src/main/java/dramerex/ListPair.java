/*
 * Pairs two ImmutableSeq values and exposes a shared INSTANCE whose two sequences are both empty.
 */
package dramerex;

import app.core.ArgChecks;
import app.core.ArraySeq;
import app.core.ImmutableSeq;
import app.core.ListEntry;
import app.core.SeqCursor;

public final class ListPair {
    public static final ListPair INSTANCE;
    public final ImmutableSeq first;
    public final ImmutableSeq second;

   static {
      SeqCursor emptyCursor = ImmutableSeq.EMPTY_CURSOR;
      ArgChecks.checkNonNegative(4, "initialCapacity");
      Object[] firstItems = new Object[4];
      ArgChecks.checkNonNegative(4, "initialCapacity");
      Object[] secondItems = new Object[4];
      // Both sequences get a size of 0 over a four-slot array, so INSTANCE starts with two empty
      // lists.
      INSTANCE = new ListPair(ImmutableSeq.fromArray(0, firstItems), ImmutableSeq.fromArray(0, secondItems));
      // The lists built below are not kept
      ArgChecks.checkNonNegative(4, "initialCapacity");
      Object[] entryItems = new Object[4];
      ArgChecks.checkNonNegative(4, "initialCapacity");
      Object[] otherItems = new Object[4];
      entryItems[0] = new ListEntry();
      // Size 1 covers only the ListEntry placed in slot 0.
      ImmutableSeq.fromArray(1, entryItems);
      ImmutableSeq.fromArray(0, otherItems);
      ArgChecks.checkNonNegative(4, "initialCapacity");
      Object[] moreItems = new Object[4];
      ArgChecks.checkNonNegative(4, "initialCapacity");
      Object[] lastItems = new Object[4];
      ImmutableSeq.fromArray(0, moreItems);
      ImmutableSeq.fromArray(0, lastItems);
   }

    /**
     * Accepts ArraySeq values and stores them in ImmutableSeq fields, so ArraySeq must be a
     * subtype of ImmutableSeq; fromArray's result is passed here directly.
     */
    public ListPair(ArraySeq first, ArraySeq second) {
        this.first = first;
        this.second = second;
    }
}
