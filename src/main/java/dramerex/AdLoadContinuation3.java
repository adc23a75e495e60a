/*
 * Saved state for a suspended AdInspectorController.buildSignalData call: its many fields hold
 * values kept across the suspension, and invokeSuspend stores the delivered result and re-enters
 * buildSignalData with this object.
 */
package dramerex;

import app.core.BundleAdapter;
import app.core.ContextHolder;

public final class AdLoadContinuation3 extends c.ru {
   public final AdInspectorController this$0;
   public Object result;
   public int resultState;
   public String adId;
   public Object scope;
   public Object requestData;
   public Object metadata;
   public Object config;
   public BundleAdapter listener;
   public ContextHolder adInfo;
   public ContextHolder adUnit;
   public AdInspectorController serviceRef;
   public Object cachedValue;
   public boolean isRetry;
   public boolean isComplete;
   public Object response;
   public Object pending;

   public AdLoadContinuation3(AdInspectorController owner, c.ru completion) {
      super(completion);
      this.this$0 = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the call as a resumption of the suspended function.
      this.resultState |= Integer.MIN_VALUE;
      // buildSignalData is an instance method taking only this object, so resuming needs no null
      // placeholder arguments.
      return this.this$0.buildSignalData(this);
   }
}
