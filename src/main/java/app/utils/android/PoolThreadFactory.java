/*
 * Creates threads for BackgroundTask's shared pool. Each thread is named with a counter that
 * starts at 1 and increments atomically.
 */
package app.utils.android;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class PoolThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCount = new AtomicInteger(1);

    PoolThreadFactory() {
    }

    public Thread newThread(Runnable r) {
        return new Thread(r, "AsyncTask #" + this.threadCount.getAndIncrement());
    }
}
