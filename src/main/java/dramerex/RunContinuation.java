/*
 * Carries SettingsManager2.runLocked state, including a LockHolder, across suspension.
 * invokeSuspend records the result, sets label's sign bit and re-enters runLocked with the owner
 * and itself.
 */
package dramerex;

import app.core.ContinuationImpl;
import core.LockHolder;

public final class RunContinuation extends ContinuationImpl {
  public Object result;
  public int label;
  public LockHolder lock;
  public SettingsManager2 primary;
  public final SettingsManager2 owner;

  public RunContinuation(SettingsManager2 owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return SettingsManager2.runLocked(this.owner, this);
  }
}
