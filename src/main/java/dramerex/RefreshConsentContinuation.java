/*
 * Suspension frame for AdsInitializer.refreshConsent, with a savedOwner slot for use across a
 * suspension. When resumed, it re-enters refreshConsent with itself.
 */
package dramerex;

import core.SuspendFrame;

public final class RefreshConsentContinuation extends SuspendFrame {
    public final AdsInitializer initializer;
    public AdsInitializer savedOwner;
    public int label;
    public Object result;

    public RefreshConsentContinuation(AdsInitializer adsInitializer, SuspendFrame suspendFrame) {
        super(suspendFrame);
        this.initializer = adsInitializer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set, and the lower bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.initializer.refreshConsent(this);
    }
}
