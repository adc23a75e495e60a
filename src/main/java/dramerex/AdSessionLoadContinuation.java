/*
 * Holds the resume state for AdSession.load: when resumed it stores the incoming value, sets the
 * top bit of label and calls load again with itself as the continuation, passing null for the
 * request state.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.RequestState;
import app.core.ScopeHandle;

import java.io.Closeable;
import java.io.Serializable;

public final class AdSessionLoadContinuation extends ContinuationImpl {
	/**
	 * Only result and label are written in this class; the other mutable fields are left for other
	 * code to fill and read.
	 */
	public AdSession session;
	public RequestState requestState;
	public Object savedValue;
	public Closeable closeable;
	public Object savedElement;
	public Serializable serializable;
	public Object savedItem;
	public ScopeHandle scopeHandle;
	public Object result;
	public int label;
	public final AdSession owner;

	public AdSessionLoadContinuation(AdSession adSession, ContinuationImpl continuationImpl) {
		super(continuationImpl);
		this.owner = adSession;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		this.result = obj;
		this.label |= Integer.MIN_VALUE;
		return AdSession.load(this.owner, (RequestState) null, (ContinuationImpl) this);
	}
}
