/*
 * Session starter that, on start, launches a MultiTaskCoroutine built around this object on the
 * held TaskHolder and returns UnitResult.INSTANCE at once, so the caller does not wait for that
 * work; the task reaches the task holder, session parameters and event sink through this object's
 * fields.
 */
package dramerex;

import app.core.DebugSettings;
import common.SessionStarter;
import common.SuspendCallback;
import app.core.TaskHolder;
import common.UnitResult;

import java.util.Map;

public final class JsSessionStarter implements SessionStarter {
    public final TaskHolder taskHolder;
    public final AdPresenter sessionParams;
    public final EventSink sink;

    public JsSessionStarter(final TaskHolder taskHolder, final AdPresenter sessionParams, final EventSink sink) {
        this.taskHolder = taskHolder;
        this.sessionParams = sessionParams;
        this.sink = sink;
    }

    @Override
    public final int getPriority() {
        return 45;
    }

    @Override
    public final Object start(final WebViewWrapper webViewWrapper, final Map map, final SuspendCallback continuation) {
        MultiTaskCoroutine task = new MultiTaskCoroutine(this, null, 17);
        DebugSettings.launch(this.taskHolder, null, null, task, 3);
        return UnitResult.INSTANCE;
    }
}
