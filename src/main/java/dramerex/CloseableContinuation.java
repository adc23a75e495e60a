/*
 * Suspension state for an AdQueue step. invokeSuspend stores the resumed value, marks label and
 * re-enters AdQueue.process with this object, whose fields keep two Closeable handles, a saved
 * value and a StateHolder between suspensions.
 */
package dramerex;

import core.ContinuationBase;
import core.StateHolder;

import java.io.Closeable;

public final class CloseableContinuation extends ContinuationBase {
   public Object savedValue;
   public Closeable firstCloseable;
   public Closeable secondCloseable;
   public StateHolder savedState;
   public Object result;
   public int label;
   public final AdQueue owner;

   public CloseableContinuation(AdQueue owner, ContinuationBase completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets only the top bit of label, so the lower bits stay intact for the owner's method to
      // read.
      this.label |= Integer.MIN_VALUE;
      return AdQueue.process(this.owner, this);
   }
}
