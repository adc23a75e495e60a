/*
 * Suspension state for SettingsManager.getVersion: invokeSuspend saves the resumed value and calls
 * getVersion again with this object.
 */
package dramerex;

import core.ContinuationBase;

/** Continuation state for {@link SettingsManager#getVersion}. */
public final class SettingsManagerContinuation extends ContinuationBase {

  public Object result;
  public int label;
  public final SettingsManager owner;

  public SettingsManagerContinuation(SettingsManager settingsManager, ContinuationBase continuation) {
    super(continuation);
    this.owner = settingsManager;
  }

  @Override
  public Object invokeSuspend(Object result) {
    this.result = result;
    // Only the sign bit is forced on; the lower bits of label are kept across resumptions.
    this.label |= Integer.MIN_VALUE;
    return SettingsManager.getVersion(this.owner, this);
  }
}
