/*
 * Keeps AdSession.loadAd's locals, such as the adapter, ad unit id, request, session state,
 * deferred handle and a long timestamp, across a suspension; on resume it stores the value and
 * sets label's sign bit.
 */
package dramerex;

import core.AdapterHandle;
import app.core.ContinuationImpl;
import core.DeferredHandle;
import core.SessionState;

public final class AdSessionLoadContinuation2 extends ContinuationImpl {
   public AdSession owner;
   public Object adapter;
   public Object adUnitId;
   public Object adRequest;
   public SessionState session;
   public Object pendingValue;
   public DeferredHandle deferred;
   public long timestamp;
   public Object result;
   public int label;
   public final AdSession outer;

   public AdSessionLoadContinuation2(AdSession outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      // The casts only pick the loadAd overload; every argument except the continuation is null.
      return this.outer.loadAd((AdapterHandle) null, (String) null, (AdRequestOptions) null, (ContinuationImpl) this);
   }
}
