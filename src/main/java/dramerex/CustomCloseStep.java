/*
 * Handles web view message 16 by reading the "custom_close" flag and launching a CustomCloseAction
 * for the web view on the shared task scope. It returns Unit without waiting for that action.
 */
package dramerex;

import app.core.Continuation;
import app.core.DebugSettings;
import app.core.DispatcherRegistry;
import app.core.FileFactory;
import app.core.SuspendBlock;
import app.core.TaskHolder;
import app.core.Unit;
import app.core.WebViewMessageHandler;

import java.util.Map;

public final class CustomCloseStep implements WebViewMessageHandler {
    public final TaskHolder scope;

    public CustomCloseStep(TaskHolder taskHolder) {
        taskHolder.getClass();
        this.scope = taskHolder;
    }

    @Override // app.core.WebViewMessageHandler
    public final Object handle(WebViewWrapper webViewWrapper, Map map, Continuation continuation) {
        // Only the exact value "1" turns custom close on; a missing key or any other value gives
        // false.
        boolean customClose = FileFactory.areEqual(map.get("custom_close"), "1");
        CustomCloseAction action = new CustomCloseAction(webViewWrapper, customClose, null);
        TaskHolder taskHolder = this.scope;
        taskHolder.getClass();
        // The handler's own continuation is not passed to the launched block, so this message
        // completes independently of the action.
        DebugSettings.launch(taskHolder, DispatcherRegistry.dispatcher, null, new SuspendBlock(action, null), 2);
        return Unit.INSTANCE;
    }

    @Override // app.core.WebViewMessageHandler
    public final int getMessageId() {
        return 16;
    }
}
