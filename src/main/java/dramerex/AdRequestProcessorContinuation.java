/*
 * Saves the params map, scope, three flags, last result and resume label of a suspended
 * AdRequestProcessor.process call, and re-enters process with itself when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.util.Map;

public final class AdRequestProcessorContinuation extends ContinuationImpl {
   public Map params;
   public AdRequestScope scope;
   public boolean flagOne;
   public boolean flagTwo;
   public boolean flagThree;
   public Object result;
   public int label;
   public final AdRequestProcessor outer;

   public AdRequestProcessorContinuation(AdRequestProcessor outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Only the sign bit changes, so label 2 becomes 0x80000002, which reads as negative when
      // taken as an int.
      this.label |= Integer.MIN_VALUE;
      return this.outer.process(null, false, false, false, false, null, this);
   }
}
