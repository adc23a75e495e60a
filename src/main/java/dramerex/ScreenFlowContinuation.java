/*
 * Continuation state for AdInspectorController.closeOpenInspector. invokeSuspend stores the
 * resumed value, sets the top bit of label and calls the static method again with the controller
 * and itself.
 */
package dramerex;

import app.core.h11;
import app.core.ru;

public final class ScreenFlowContinuation extends ru {
    public Object savedValue;
    public Object data;
    public h11 deferred;
    public final AdInspectorController this$0;
    public int label;

    public ScreenFlowContinuation(AdInspectorController navigator, ru completion) {
        super(completion);
        this.this$0 = navigator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        this.label |= Integer.MIN_VALUE;
        return AdInspectorController.closeOpenInspector(this.this$0, this);
    }
}
