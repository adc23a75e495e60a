/*
 * A base for requests that keep a context and a dispatcher, typed as Object so that two
 * constructor shapes can share them. runWithUiThreadFlag casts them to CsrbConfig and
 * JobDispatcher, so it only works for objects built with the first constructor; the TaskHolder/Map
 * form would throw ClassCastException.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.DebugSettings;
import app.core.Function1;
import app.core.JobDispatcher;
import app.core.TaskHolder;

import java.util.Map;

public abstract class ScopedRequest {

    public final Object context;
    public final Object dispatcher;

    public ScopedRequest(CsrbConfig context, JobDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }

    public ScopedRequest(TaskHolder context, Map dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;

    }

    // Runs the block on the dispatcher when the UI-thread flag is enabled, otherwise directly.
    public Object runWithUiThreadFlag(Function1 block, ContinuationImpl continuation) {
        CsrbConfig csrb = (CsrbConfig) context;
        // Boolean.FALSE is passed as the fallback, and the result is unboxed to pick the path.
        if ((Boolean) csrb.readFlag("gads:call_all_methods_on_ui_thread:enabled", Boolean.FALSE, FlagSource.UI_THREAD_CALLS)) {
            // DeferredInvoker wraps the block so withContext can run it on the dispatcher with the
            // caller's continuation.
            return DebugSettings.withContext((JobDispatcher) dispatcher, new DeferredInvoker(block, null, 0), continuation);
        }
        return block.invoke(continuation);
    }
}
