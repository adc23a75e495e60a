/*
 * Handles web view message 27 by calling prepare and then run on the held PendingTask,
 * synchronously. It ignores the web view and the message map, and returns Unit.
 */
package dramerex;

import app.core.Continuation;
import app.core.Unit;
import app.core.WebViewMessageHandler;

import java.util.Map;

public final class TaskStep implements WebViewMessageHandler {
    public final PendingTask task;

    public TaskStep(PendingTask task) {
        task.getClass();
        this.task = task;
    }

    @Override // app.core.WebViewMessageHandler
    public final Object handle(WebViewWrapper webViewWrapper, Map map, Continuation continuation) {
        PendingTask pendingTask = this.task;
        // prepare is always called before run, on the same task object.
        pendingTask.prepare();
        pendingTask.run();
        return Unit.INSTANCE;
    }

    @Override // app.core.WebViewMessageHandler
    public final int getMessageId() {
        return 27;
    }
}
