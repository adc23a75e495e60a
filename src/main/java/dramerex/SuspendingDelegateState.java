/*
 * Saved state for a suspended EcoDataSignalProvider.collectData call; resuming stores the value in
 * result, sets the top bit of resultState and re-enters collectData on the owner with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendingDelegateState extends ContinuationImpl {

  public final EcoDataSignalProvider owner;

  public Object result;

  public int resultState;

  public SuspendingDelegateState(
      EcoDataSignalProvider owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resultState |= Integer.MIN_VALUE;
    return owner.collectData(this);
  }
}
