/*
 * Keeps the state of a suspended Listener.loadAd call. The owner is fixed, and the other public
 * fields are left unset here. invokeSuspend stores the resumed value, marks resultState and calls
 * loadAd again with this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class SuspendingAdLoadState extends ContinuationImpl {

  public final Listener owner;

  public Listener adLoader;

  public Object result;

  public int resultState;

  public AdRequestScope request;
  public BridgeMode secondResult;
  public String adFormat;
  public BridgeMode firstResult;
  public MonitorKind signals;
  public DisplayKind adConfig;
  public String adUnitId;

  public SuspendingAdLoadState(
      Listener owner, ContinuationImpl completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets only the sign bit and keeps the low bits, so a state of 2 becomes Integer.MIN_VALUE +
    // 2.
    this.resultState |= Integer.MIN_VALUE;
    return Listener.loadAd(this.owner, null, null, null, null, null, null, null, this);
  }
}
