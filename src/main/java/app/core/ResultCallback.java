package app.core;

import java.util.concurrent.CountDownLatch;

/**
 * Run by BillingManager once it has loaded the purchase state (or failed to). Type 0 releases the
 * CountDownLatch its caller waits on.
 */
public final class ResultCallback implements Runnable {
    public final int type;
    public final Object target;

    public ResultCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void run() {
        switch (type) {
            case 0:
                ((CountDownLatch) target).countDown();
                return;
        }
    }
}
