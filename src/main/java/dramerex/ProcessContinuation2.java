/*
 * Holds the state of a suspended RtbSignalCollector.fetchAdapterSignals call, with fields for the
 * collector, an Object and a MutexLock; invokeSuspend stores the resumed value, flags the label
 * and re-enters fetchAdapterSignals with itself.
 */
package dramerex;

import android.os.Bundle;

import app.core.AdSizeHolder;
import app.core.ContinuationImpl;
import core.MutexLock;

public final class ProcessContinuation2 extends ContinuationImpl {
    public RtbSignalCollector L$0;
    public Object L$1;
    public MutexLock L$2;
    public Object result;
    public int label;
    public final RtbSignalCollector processor;

    public ProcessContinuation2(RtbSignalCollector rtbSignalCollector, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.processor = rtbSignalCollector;
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Marks the call as a resumption of this continuation.
        this.label |= Integer.MIN_VALUE;
        // The casts pick the overload taking Bundle, Bundle, AdSizeHolder, String, String and
        // ContinuationImpl.
        return this.processor.fetchAdapterSignals((Bundle) null, (Bundle) null, (AdSizeHolder) null, (String) null, (String) null, (ContinuationImpl) this);
    }
}
