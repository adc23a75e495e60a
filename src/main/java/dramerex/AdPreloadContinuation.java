/*
 * Holds the suspended state of AdPreloadManager.awaitAds. The L$0 to L$2 fields keep values across
 * a suspension, and resuming calls awaitAds again with this object.
 */
package dramerex;

import app.core.ru;

import java.io.Closeable;
import java.util.List;

public final class AdPreloadContinuation extends ru {
    public AdPreloadManager L$0;
    public Closeable L$1;
    public Object L$2;
    public final AdPreloadManager flowOwner;
    public int label;
    public Object result;

    public AdPreloadContinuation(AdPreloadManager owner, ru completion) {
        super(completion);
        this.flowOwner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label and keeps its low bits, and awaitAds is then called again
        // with a null list argument.
        this.label |= Integer.MIN_VALUE;
        return this.flowOwner.awaitAds((List) null, this);
    }
}
