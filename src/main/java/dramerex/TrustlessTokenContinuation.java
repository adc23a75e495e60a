/*
 * Resume state for SettingsManager2.runLocked, keeping a saved manager and lock handle with the
 * result and label; invokeSuspend records the result, sets the label's sign bit and calls
 * runLocked again with this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.LockHandle;

public final class TrustlessTokenContinuation extends ContinuationImpl {
  public SettingsManager2 savedManager;
  public LockHandle lock;
  public Object result;
  public int label;
  public final SettingsManager2 owner;

  public TrustlessTokenContinuation(SettingsManager2 settingsManager2, ContinuationImpl continuationImpl) {
    super(continuationImpl);
    this.owner = settingsManager2;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    this.label |= Integer.MIN_VALUE;
    return SettingsManager2.runLocked(this.owner, this);
  }
}
