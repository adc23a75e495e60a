/*
 * Continuation state for SignalCollector.collect. invokeSuspend stores the resumed value in data,
 * sets the top bit of label and calls collect again, passing this object.
 */
package dramerex;

import app.core.ru;

public final class CollectorContinuation extends ru {
    public SignalCollector savedCollector;
    public Object data;
    public final SignalCollector this$0;
    public int label;

    public CollectorContinuation(SignalCollector collector, ru completion) {
        super(completion);
        this.this$0 = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(this);
    }
}
