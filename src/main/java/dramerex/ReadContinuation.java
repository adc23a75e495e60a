/*
 * Suspension frame for StoreReader.read. It keeps the reader in L$0, records the resumed value and
 * sets the sign bit of label before calling read again with this frame.
 */
package dramerex;

import app.core.SuspendFrame;

public final class ReadContinuation extends SuspendFrame {
    public StoreReader L$0;
    public int label;
    public final StoreReader this$0;
    public Object result;

    public ReadContinuation(StoreReader storeReader, SuspendFrame continuationImpl) {
        super(continuationImpl);
        this.this$0 = storeReader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.read(this);
    }
}
