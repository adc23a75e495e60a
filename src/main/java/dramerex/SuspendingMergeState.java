/*
 * Saved state for a suspended WebSessionManager.startJavascriptSession call; invokeSuspend stores
 * the resumed value, sets the sign bit of resultState and calls the static method again with the
 * owner, null, false and this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendingMergeState extends ContinuationImpl {

  public final WebSessionManager owner;

  public WebSessionManager source;

  public Object result;

  public int resultState;

  public Object secondValue;
  public Object firstValue;
  public boolean flag;

  public SuspendingMergeState(
      WebSessionManager owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.resultState |= Integer.MIN_VALUE;
    return WebSessionManager.startJavascriptSession(owner, null, false, this);
  }
}
