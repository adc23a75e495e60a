package app.core;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role.
public final class StoreTask implements Runnable {
    public final Store store;
    public final BillingRequest context;
    public final ResultBuilder callback;
    public final Request request;

    public StoreTask(Store store, BillingRequest context, ResultBuilder callback, Request request) {
        this.store = store;
        this.context = context;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        synchronized (store.scheduled) {
            store.scheduled.add(this);
        }
    }
}
