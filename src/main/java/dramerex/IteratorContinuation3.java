/*
 * Suspension frame for ProtoWriter.runModifiers. It keeps an object and a live Iterator in L$0 and
 * L$1, so a suspended loop can continue from its place when invokeSuspend re-enters runModifiers
 * with null and this frame.
 */
package dramerex;

import app.core.SuspendFrame;

import java.util.Iterator;

public final class IteratorContinuation3 extends SuspendFrame {
    public Object L$0;
    public Iterator L$1;
    public int label;
    public final ProtoWriter this$0;
    public Object result;

    public IteratorContinuation3(ProtoWriter protoWriter, SuspendFrame continuationImpl) {
        super(continuationImpl);
        this.this$0 = protoWriter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runModifiers(null, this);
    }
}
