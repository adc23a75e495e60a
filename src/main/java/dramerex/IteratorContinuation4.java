/*
 * Keeps the resumption state for AdPreloadManager.hasNonNullItems between calls: an iterator, the
 * last result and a label.
 */
package dramerex;

import java.util.Iterator;
import java.util.List;

import app.core.ContinuationImpl;

public final class IteratorContinuation4 extends ContinuationImpl {
   public Iterator iterator;
   public Object result;
   public int label;
   public final AdPreloadManager owner;

   public IteratorContinuation4(AdPreloadManager resultHolder, ContinuationImpl continuation) {
      super(continuation);
      this.owner = resultHolder;
   }

   @Override
   public final Object invokeSuspend(Object obj) {
      this.result = obj;
      this.label |= Integer.MIN_VALUE;
      // Re-enters hasNonNullItems with a null list. Only this object, with the sign bit of label
      // now set, carries the result in.
      return this.owner.hasNonNullItems((List) null, (ContinuationImpl) this);
   }
}
