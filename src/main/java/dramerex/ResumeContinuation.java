/*
 * Continuation frame for AdapterInitializer.initialize, holding the spilled request params and
 * state, the last result and the state label.
 */
package dramerex;

import app.core.AdRequestParams;
import app.core.ContinuationImpl;
import app.core.SpilledState;

public final class ResumeContinuation extends ContinuationImpl {
	public AdRequestParams spilledParams;
	public SpilledState spilledState;
	public Object result;
	public int label;
	public final AdapterInitializer owner;

	public ResumeContinuation(AdapterInitializer owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override // app.core.ContinuationImpl
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.label |= Integer.MIN_VALUE;
		// Passes null for the params and string arguments; the state for re-entry comes through
		// this frame and its result and label fields.
		return AdapterInitializer.initialize(this.owner, (AdRequestParams)null, (String)null, (ContinuationImpl)this);
	}
}
