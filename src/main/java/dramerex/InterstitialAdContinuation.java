/*
 * Saves the owning ad, the last result and the resume label of a suspended
 * InterstitialAd.awaitSetup call, and re-enters awaitSetup with itself when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class InterstitialAdContinuation extends ContinuationImpl {
   public InterstitialAd owner;
   public Object result;
   public int label;
   public final InterstitialAd outer;

   public InterstitialAdContinuation(InterstitialAd outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.outer.awaitSetup(this);
   }
}
