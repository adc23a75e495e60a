/*
 * Holds the suspended state of SettingsManager2.storeSettings, keeping its context, helper, input
 * and stage between steps, and re-enters that method when resumed.
 */
package dramerex;

import app.core.ContextHolder;
import app.core.ContinuationImpl;
import app.core.PipelineHelper;

public final class PipelineContinuation extends ContinuationImpl {
    public final SettingsManager2 outer;

    public ContextHolder context;
    public PipelineHelper helper;
    public int label;
    public SettingsData input;
    public SettingsManager2 stage;
    public Object result;

    public PipelineContinuation(SettingsManager2 outer, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit is set on label with its lower bits kept, before storeSettings is re-entered
        // with two null arguments and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.outer.storeSettings(null, null, this);
    }
}
