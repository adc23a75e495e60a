/*
 * Suspension frame for SettingsManager2.applySettingsResponse that keeps its owner and pending
 * values; resuming stores the result and calls back in with this frame.
 */
package dramerex;

import app.core.SuspendFrame;

public final class SettingsContinuation extends SuspendFrame {
  public final SettingsManager2 owner;
  public int label;
  public Object result;
  public SettingsManager2 pendingManager;
  public SettingsSnapshot pendingSnapshot;

  public SettingsContinuation(SettingsManager2 settingsManager2, SuspendFrame completion) {
    super(completion);
    owner = settingsManager2;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets the top bit of label and keeps its low bits before re-entering.
    label |= Integer.MIN_VALUE;
    return SettingsManager2.applySettingsResponse(owner, null, 0L, this);
  }
}
