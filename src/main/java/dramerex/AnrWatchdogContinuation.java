/*
 * Saves the watchdog, a deferred handle, a start time, the last result and the resume label of a
 * suspended AnrWatchdog.computeRemainingTimeout call, and re-enters that method when resumed.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.DeferredHandle;

public final class AnrWatchdogContinuation extends ContinuationImpl {
   public AnrWatchdog owner;
   public DeferredHandle deferred;
   public long startTime;
   public Object result;
   public int label;
   public final AnrWatchdog outer;

   public AnrWatchdogContinuation(AnrWatchdog outer, ContinuationImpl $completion) {
      super($completion);
      this.outer = outer;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.outer.computeRemainingTimeout(this);
   }
}
