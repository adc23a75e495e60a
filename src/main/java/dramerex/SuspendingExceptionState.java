/*
 * Saved state for a suspended AdQueue.handleException call; invokeSuspend stores the resumed
 * value, sets the sign bit of resultState and calls handleException again with a null exception
 * and this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendingExceptionState extends ContinuationImpl {

  public final AdQueue owner;

  public Exception exception;

  public Object result;

  public int resultState;

  public SuspendingExceptionState(
      AdQueue owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resultState |= Integer.MIN_VALUE;
    return owner.handleException((Exception) null, (ContinuationImpl) this);
  }
}
