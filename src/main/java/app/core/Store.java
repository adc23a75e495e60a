package app.core;

import java.util.ArrayList;
import java.util.concurrent.Executor;

// Minimal stand-in for a renamed library internal used only by CpuFreqController's billing role:
// requests are queued on its executor and kept until sent.
public final class Store {
    public final Executor executor;
    public final ArrayList<StoreTask> scheduled = new ArrayList<>();

    public Store(Executor executor) {
        this.executor = executor;
    }
}
