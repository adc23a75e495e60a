/*
 * Suspension frame for SignalFetcher.fetch. It keeps the fetcher in L$0, stores the resumed value
 * and sets the sign bit of label, then re-enters fetch with false and this frame.
 */
package dramerex;

import app.core.SuspendFrame;

public final class SignalContinuation3 extends SuspendFrame {
    public SignalFetcher L$0;
    public Object result;
    public int label;
    public final SignalFetcher this$0;

    public SignalContinuation3(SignalFetcher signalFetcher, SuspendFrame continuationImpl) {
        super(continuationImpl);
        this.this$0 = signalFetcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetch(false, this);
    }
}
