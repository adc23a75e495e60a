/*
 * Resumption state for HttpTrackHandler.track with no saved locals; it stores the result, sets
 * label's top bit and calls track with two nulls and itself.
 */
package dramerex;

public final class TrackContinuation extends c.ru {
    public Object result;
    public int label;
    public final HttpTrackHandler this$0;

    public TrackContinuation(HttpTrackHandler handler, c.pu completion) {
        super(completion);
        this.this$0 = handler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.track(null, null, this);
    }
}
