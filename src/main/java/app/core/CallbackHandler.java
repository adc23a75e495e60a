/*
 * Executor that posts every task to the Handler held in the owner's secondary field, so tasks run
 * on that handler's thread in the order they were posted.
 */
package app.core;

import android.os.Handler;

import java.util.concurrent.Executor;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's executor role:
// runs tasks on the owner's main-thread handler.
public final class CallbackHandler implements Executor {
    private final CpuFreqController owner;

    public CallbackHandler(CpuFreqController owner) {
        this.owner = owner;
    }

    @Override
    public void execute(Runnable task) {
        ((Handler) owner.secondary).post(task);
    }
}
