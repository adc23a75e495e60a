/*
 * Resume state for ValidatorOverlayHandler.loadValidatorOverlay, with fields for its arguments,
 * two handlers, the result and the label; invokeSuspend re-enters that method with this object.
 */
package dramerex;

import app.core.Continuation;
import app.core.ContinuationImpl;

public final class ContinuationForAdRequest extends ContinuationImpl {
  public Object firstArg;
  public Object secondArg;
  public AdLoadErrorHandler firstHandler;
  public AdLoadErrorHandler secondHandler;
  public Object result;

  public int label;

  public final ValidatorOverlayHandler owner;

  public ContinuationForAdRequest(ValidatorOverlayHandler validatorOverlayHandler, Continuation continuation) {
    super(continuation);
    this.owner = validatorOverlayHandler;
  }

  @Override
  public final Object invokeSuspend(Object obj) throws SdkException {
    this.result = obj;
    // OR-ing in Integer.MIN_VALUE sets only the sign bit, leaving the lower bits of label
    // unchanged.
    this.label |= Integer.MIN_VALUE;
    return this.owner.loadValidatorOverlay(null, null, this);
  }
}
