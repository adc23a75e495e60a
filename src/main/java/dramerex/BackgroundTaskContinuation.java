/*
 * Carries the resume point for BackgroundTask.scheduleRefresh, which it re-enters with a null
 * function argument and itself as the continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.Function1;
import app.core.SharedLock;

public final class BackgroundTaskContinuation extends ContinuationImpl {
   public Function1 owner;
   public SharedLock frame;
   public BackgroundTask state;
   public Object outcome;
   public int result;
   public final BackgroundTask delegate;

   public BackgroundTaskContinuation(BackgroundTask task, ContinuationImpl completion) {
      super(completion);
      this.delegate = task;
   }

   @Override
   public final Object invokeSuspend(Object outcome) {
      this.outcome = outcome;
      // Sets only the sign bit of result and leaves its lower bits unchanged, then hands control
      // back to the task.
      this.result |= Integer.MIN_VALUE;
      return this.delegate.scheduleRefresh((Function1) null, (ContinuationImpl) this);
   }
}
