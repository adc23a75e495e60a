/*
 * Saves the last result and resume label of a suspended AdRequestLoader.loadAd call, and re-enters
 * loadAd with itself when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdRequestLoaderContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final AdRequestLoader outer;

   public AdRequestLoaderContinuation(AdRequestLoader outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Sets the sign bit and keeps the low bits, so label 1 becomes 0x80000001.
      this.label |= Integer.MIN_VALUE;
      return this.outer.loadAd(null, null, null, false, null, null, null, this);
   }
}
