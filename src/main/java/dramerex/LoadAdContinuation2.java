/*
 * Keeps an AdLoader2 with its pending load, signal request and server transaction across a
 * suspension of loadAd; invokeSuspend stores the resumed value and returns loadAd's result for
 * this object.
 */
package dramerex;

import app.core.ContinuationBase;

public final class LoadAdContinuation2 extends ContinuationBase {
   public AdLoader2 loader;
   public PendingLoad pendingLoad;
   public SignalRequest signalRequest;
   public ServerTransaction transaction;
   public Object result;
   public int label;
   public final AdLoader2 outer;

   public LoadAdContinuation2(AdLoader2 outer, ContinuationBase completion) {
      super(completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit marks a resumed call.
      this.label |= 0x80000000;
      return this.outer.loadAd(this);
   }
}
