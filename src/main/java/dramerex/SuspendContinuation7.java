/*
 * Continuation frame for SignalAssembler.assemble, keeping a spilled request and signal bundle,
 * the last result and the state label.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.SignalAssembler;
import app.core.SignalBundle;

public final class SuspendContinuation7 extends ContinuationImpl {
	public SignalRequest spilledRequest;
	public SignalBundle spilledSignals;
	public Object result;
	public int label;
	public final SignalAssembler owner;

	public SuspendContinuation7(SignalAssembler owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override // app.core.ContinuationImpl
	public final Object invokeSuspend(Object result) throws WrappedThrowableException {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		// Re-enters assemble with null request and bundle arguments and this frame, whose result
		// and label were just updated.
		return this.owner.assemble(null, null, this);
	}
}
