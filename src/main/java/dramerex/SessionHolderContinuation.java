/*
 * Saves the last result and the resume label of a suspended SessionHolder.resolve call, and
 * re-enters resolve with a null first argument when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SessionHolderContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final SessionHolder outer;

   public SessionHolderContinuation(SessionHolder outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.outer.resolve(null, this);
   }
}
