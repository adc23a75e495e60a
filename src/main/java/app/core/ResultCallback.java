/*
 * Runs once the purchase state is known, its work chosen by type, with target cast to match: a
 * CountDownLatch for type 0 and an Activity for type 3. Any other type does nothing.
 */
package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * Run by BillingManager once it has loaded the purchase state (or failed to). Type 0 releases the
 * CountDownLatch its caller waits on; type 3 updates the settings screen it was given.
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
            case 3: {
                // The settings screen (target) drew its entries before anything counted as owned:
                // once something is, it is drawn again, the locked entries unlocked.
                Activity settings = (Activity) target;
                // With nothing owned there is nothing to unlock, so the screen is left as drawn.
                if (!BillingManager.ownedSkus.isEmpty())
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (!settings.isFinishing())
                            settings.recreate();
                    });
                return;
            }
        }
    }
}
