/*
 * Keeps the state of a suspended AdFillLoader.prepareConfigs call; when resumed it stores the
 * incoming value, sets the top bit of label and re-enters prepareConfigs on the owner with itself.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.ScopeHandle;

public final class PrepareConfigsContinuation extends ContinuationImpl {
	public AdFillLoader loader;
	public ScopeHandle scopeHandle;
	public Object result;
	public int label;
	public final AdFillLoader owner;

	public PrepareConfigsContinuation(AdFillLoader adFillLoader, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.owner = adFillLoader;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.prepareConfigs(this);
	}
}
