/*
 * Continuation for NativeAdSettingsLoader.awaitSettings: invokeSuspend saves the resumed result
 * and calls awaitSettings again with 0L and itself; receiver, state and lock are left for that
 * method.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

public final class PollingContinuation extends ContinuationImpl {
   public NativeAdSettingsLoader receiver;
   public PollState state;
   public LockHandle lock;
   public Object result;
   public int label;
   public final NativeAdSettingsLoader owner;

   public PollingContinuation(NativeAdSettingsLoader owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the continuation as resumed before re-entering the suspend function.
      this.label |= Integer.MIN_VALUE;
      return this.owner.awaitSettings(0L, this);
   }
}
