/*
 * Saves the suspended state of MapRegistry.register; on resume it records the incoming value, sets
 * the top bit of label and calls register again on the owner with itself and two null arguments.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.util.Map;

public final class OwnerSuspendContinuation extends ContinuationImpl {
	public MapRegistry savedRegistry;
	public Map map;
	public AdRequestScope requestScope;
	public Object result;
	public int label;
	public final MapRegistry owner;

	public OwnerSuspendContinuation(MapRegistry owner, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return this.owner.register(null, null, this);
	}
}
