/*
 * Keeps resume state for AbstractWebViewAdLoader.runLoadPipeline. On resume it saves the incoming
 * value and sets the sign bit of label. It then calls the static pipeline again with owner and
 * this frame, while L$0 to L$5 hold values between suspensions.
 */
package dramerex;

import app.core.PipelineState;

import app.core.ru;

public final class WebViewAdLoaderContinuation extends ru {
    public final AbstractWebViewAdLoader owner;
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public PipelineState L$3;
    public Object L$4;
    public Object L$5;
    public int label;
    public Object result;

    public WebViewAdLoaderContinuation(AbstractWebViewAdLoader owner, ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AbstractWebViewAdLoader.runLoadPipeline(this.owner, this);
    }
}
