/*
 * Holds a CsrbConfig, a volatile retry count and an atomic pending counter starting at 0. The
 * constructor only null-checks the context and device tier provider and does not store them.
 */
package dramerex;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestCounter {
    public final CsrbConfig scheduler;
    public volatile int retryCount;
    public final AtomicInteger pendingCount;

    public RequestCounter(CsrbConfig csrbConfig, Context context, DeviceTierProvider deviceTierProvider) {
        csrbConfig.getClass();
        context.getClass();
        deviceTierProvider.getClass();
        this.scheduler = csrbConfig;
        this.pendingCount = new AtomicInteger(0);
    }
}
