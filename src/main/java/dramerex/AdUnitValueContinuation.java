/*
 * Saves the owner, ad unit id, format, deferred handle, result and resume label of a suspended
 * SettingsManager2.getAdUnitValue call, and re-enters that method when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.DeferredHandle;

public final class AdUnitValueContinuation extends ContinuationImpl {
   public SettingsManager2 owner;
   public String adUnitId;
   public String format;
   public DeferredHandle deferred;
   public Object result;
   public int label;
   public final SettingsManager2 outer;

   public AdUnitValueContinuation(SettingsManager2 outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      // Both string arguments are null here, and this continuation goes last.
      return this.outer.getAdUnitValue(null, null, this);
   }
}
