/*
 * Carries AdPreloadManager.refillPendingAds state across suspension. invokeSuspend stores the
 * result, sets label's sign bit without clearing its lower bits, and re-enters that method with
 * delay 0 and this object.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.LockHolder;

public final class DelayedContinuation extends ContinuationImpl {
  public Object result2;
  public int label;
  public LockHolder lock;
  public long delayMillis;
  public Object result;
  public AdPreloadManager primary;
  public final AdPreloadManager owner;

  public DelayedContinuation(AdPreloadManager owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result2 = result;
    this.label |= Integer.MIN_VALUE;
    return AdPreloadManager.refillPendingAds(this.owner, 0L, this);
  }
}
