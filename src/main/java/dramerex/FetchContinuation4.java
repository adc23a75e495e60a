/*
 * Continuation for MutexGuardedValue.access: invokeSuspend stores the resumed result and re-enters
 * access with a null argument and itself; receiver, argument and lock are not touched here and are
 * left for access.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

public final class FetchContinuation4 extends ContinuationImpl {
   public MutexGuardedValue receiver;
   public Object argument;
   public LockHandle lock;
   public Object result;
   public int label;
   public final MutexGuardedValue owner;

   public FetchContinuation4(MutexGuardedValue owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the continuation as resumed before re-entering the suspend function.
      this.label |= Integer.MIN_VALUE;
      return this.owner.access(null, this);
   }
}
