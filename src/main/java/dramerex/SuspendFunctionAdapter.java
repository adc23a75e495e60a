/*
 * Adapts a PendingTask into a JsMessageHandler. Each execute marks the task as requested and runs
 * it; the WebView wrapper and the message map are ignored.
 */
package dramerex;

import app.core.JsMessageHandler;

import app.core.iv;
import app.core.pu;
import app.core.sz1;

import java.util.Map;

public final class SuspendFunctionAdapter implements JsMessageHandler {
    public final PendingTask delegate;

    public SuspendFunctionAdapter(PendingTask pendingTask) {
        pendingTask.getClass();
        this.delegate = pendingTask;
    }

    @Override
    public final Object execute(WebViewWrapper webViewWrapper, Map map, pu continuation) {
        this.delegate.requested.getAndSet(true);
        Object result = this.delegate.run(continuation);
        sz1 unit = sz1.a;
        // The task's own result is dropped. The suspend marker is passed up so the caller waits,
        // and any other value is replaced by the value in unit.
        return result == iv.COROUTINE_SUSPENDED ? result : unit;
    }

    @Override
    public final int getLevel() {
        return 31;
    }
}
