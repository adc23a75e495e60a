/*
 * Suspension state for AdQueue.pollState: invokeSuspend stores the resumed value and re-enters
 * pollState with this object.
 */
package dramerex;

import core.ContinuationBase;

/** Continuation state for {@link AdQueue#pollState}. */
public final class AdQueueStateContinuation extends ContinuationBase {

  public Object result;
  public int label;
  public final AdQueue owner;

  public AdQueueStateContinuation(AdQueue adQueue, ContinuationBase continuation) {
    super(continuation);
    this.owner = adQueue;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    // ORs in the sign bit, leaving the lower bits of label unchanged, before pollState is
    // re-entered.
    this.label |= Integer.MIN_VALUE;
    return AdQueue.pollState(this.owner, this);
  }
}
