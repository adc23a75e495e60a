/*
 * Saved state for a suspended AdShowController.showAd call; invokeSuspend records the resumed
 * value, sets the sign bit of resultState and calls showAd on the owner again with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendingCallbackState extends ContinuationImpl {

  public final AdShowController owner;

  public AdShowController cachedResult;

  public Object result;

  public int resultState;

  public SuspendingCallbackState(
      AdShowController owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resultState |= Integer.MIN_VALUE;
    return owner.showAd(this);
  }
}
