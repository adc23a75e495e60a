/*
 * Carries the suspended state of SuspendSource.execute; on resume it stores the incoming value,
 * sets the top bit of label and calls execute again with the source and itself.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.SuspendSource;

public final class SourceExecuteContinuation extends ContinuationImpl {
	public AdLoadErrorHandler errorHandler;
	public AdLoadErrorHandler nextErrorHandler;
	public Object result;
	public int label;
	public final SuspendSource source;

	public SourceExecuteContinuation(SuspendSource source, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.source = source;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return SuspendSource.execute(this.source, this);
	}
}
