/*
 * Keeps the resumption state for AdPreloadManager.preloadAds between suspensions: counters,
 * intermediate objects and a label.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ResultContinuation7 extends ContinuationImpl {
   public int count;
   public int index;
   public Object result;
   public Object state;
   public Object data;
   public Object temp;
   public int label;
   public final AdPreloadManager owner;

   public ResultContinuation7(AdPreloadManager owner, ContinuationImpl continuation) {
      super(continuation);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      // Stores the result and sets the sign bit of label before re-entering the static preloadAds
      // with the owner and this object.
      return AdPreloadManager.preloadAds(this.owner, this);
   }
}
