/*
 * Suspension frame for ConsentStringsProvider.resolve: on resume it records the result, flags the
 * label as resumed and calls resolve again with itself.
 */
package dramerex;

import core.ContinuationFrame;

public final class OwnedContinuation extends ContinuationFrame {
    public final ConsentStringsProvider owner;
    public Object result;
    public int label;

    public OwnedContinuation(ConsentStringsProvider consentStringsProvider, ContinuationFrame parent) {
        super(parent);
        this.owner = consentStringsProvider;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the call as resumed.
        this.label |= 0x80000000;
        // The return value of resolve is passed back unchanged.
        return this.owner.resolve(this);
    }
}
