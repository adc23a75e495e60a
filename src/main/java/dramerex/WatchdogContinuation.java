/*
 * Suspension frame for AnrWatchdog.startWatchdog that keeps its owner, a pending callback and a
 * watchdog; resuming stores the result and re-enters with this frame.
 */
package dramerex;

import app.core.CallbackHandle;
import app.core.SuspendFrame;

public final class WatchdogContinuation extends SuspendFrame {
  public final AnrWatchdog owner;
  public int label;
  public Object result;
  public CallbackHandle pendingCallback;
  public AnrWatchdog pendingWatchdog;

  public WatchdogContinuation(AnrWatchdog watchdog, SuspendFrame completion) {
    super(completion);
    owner = watchdog;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit of label and leaves the low bits unchanged.
    label |= Integer.MIN_VALUE;
    return AnrWatchdog.startWatchdog(owner, this);
  }
}
