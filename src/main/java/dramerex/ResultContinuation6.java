/*
 * Continuation frame used when OverlayController.prepareSession suspends, holding spilled locals,
 * the last result and the state label.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.SpilledState;

public final class ResultContinuation6 extends ContinuationImpl {
	public Object spilledValue;
	public SpilledState spilledState;
	public Object result;
	public int label;
	public final OverlayController owner;

	public ResultContinuation6(OverlayController owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override // app.core.ContinuationImpl
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// Sets the sign bit of label before re-entering prepareSession with this frame, which now
		// carries the result.
		this.label |= Integer.MIN_VALUE;
		return OverlayController.prepareSession(this.owner, this);
	}
}
