/*
 * Continuation frame for AdInspectorController.launchInspector, keeping a spilled controller, the
 * last result and the state label.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
	public AdInspectorController spilledController;
	public Object result;
	public int label;
	public final AdInspectorController owner;

	public StateContinuation(AdInspectorController owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override // app.core.ContinuationImpl
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		// Marks label's sign bit, then re-enters launchInspector with this frame carrying the
		// result.
		return AdInspectorController.launchInspector(this.owner, this);
	}
}
