/*
 * Continuation state for AdFillLoader.runFillLoop, with slots for a loader, an AdSignal, an ag2
 * and an h11 kept between resumptions. invokeSuspend stores the resumed value, sets the top bit of
 * label and calls runFillLoop again.
 */
package dramerex;

import app.core.ag2;
import app.core.h11;
import app.core.ru;

public final class SignalLoadContinuation extends ru {
    public AdFillLoader savedLoader;
    public AdSignal adSignal;
    public Object data;
    public ag2 signal;
    public h11 signalSource;
    public final AdFillLoader this$0;
    public int label;

    public SignalLoadContinuation(AdFillLoader adSignalExecutor, ru completion) {
        super(completion);
        this.this$0 = adSignalExecutor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.data = obj;
        this.label |= Integer.MIN_VALUE;
        return AdFillLoader.runFillLoop(this.this$0, this);
    }
}
