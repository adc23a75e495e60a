/*
 * Saved state for a suspended AdRequestManager.fetchWaterfall call; resuming stores the value,
 * sets the sign bit of resultState and calls the static fetchWaterfall again with the owner and
 * this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendingServiceState extends ContinuationImpl {

  public final AdRequestManager owner;

  public AdRequestManager service;

  public Object result;

  public int resultState;

  public SuspendingServiceState(
      AdRequestManager owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resultState |= Integer.MIN_VALUE;
    return AdRequestManager.fetchWaterfall(owner, this);
  }
}
