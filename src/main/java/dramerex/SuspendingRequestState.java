/*
 * Saved state for a suspended OverlayController.loadAdContent call, with slots for a response
 * holder, a pending callback and one value. Resuming stores the value, sets the sign bit of
 * resultState and calls loadAdContent on the owner with null and this object.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.PendingCallback;

public final class SuspendingRequestState extends ContinuationImpl {

  public final OverlayController owner;

  public AdResponseHolder source;

  public PendingCallback callback;

  public Object result;

  public int resultState;

  public Object firstValue;
  public SuspendingRequestState(
      OverlayController owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resultState |= Integer.MIN_VALUE;
    return this.owner.loadAdContent((AdResponseHolder) null, (ContinuationImpl) this);
  }
}
