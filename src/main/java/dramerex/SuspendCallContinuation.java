/*
 * A continuation frame for owner.allNonNull. On resume it stores the result, sets the sign bit of
 * labelState and calls allNonNull again with null and this frame.
 */
package dramerex;

import app.core.ContinuationFrame;

import java.util.Iterator;

public final class SuspendCallContinuation extends ContinuationFrame {
   public Object result;
   public int labelState;
   public final AdPreloadManager owner;
   public Iterator iterator;

   public SuspendCallContinuation(AdPreloadManager owner, ContinuationFrame completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.labelState |= Integer.MIN_VALUE;
      return this.owner.allNonNull(null, this);
   }
}
