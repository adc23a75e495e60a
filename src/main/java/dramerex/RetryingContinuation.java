/*
 * Resumes RetryingSource.execute as a continuation. invokeSuspend stores the resumed result and
 * sets the sign bit of state. It then re-enters execute with null and false for the first four
 * arguments and this continuation last.
 */
package dramerex;

import app.core.ContinuationImpl;

import java.io.Closeable;

public final class RetryingContinuation extends ContinuationImpl {
	public RetryingSource source;
	public Object suspendResult;
	public Closeable input;
	public Closeable output;
	public boolean closed;
	public boolean failed;
	public Object result;
	public int state;
	public final RetryingSource owner;

	public RetryingContinuation(RetryingSource owner, ContinuationImpl completion) {
		super(completion);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) throws WrappedThrowableException {
		this.result = result;
		this.state |= Integer.MIN_VALUE;
		return this.owner.execute(null, false, false, null, this);
	}
}
