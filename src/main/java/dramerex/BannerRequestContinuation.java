/*
 * Holds the suspended state of WebViewStartupWorker.initializeWebView: the owner worker, a saved
 * worker in L$0, the step counter and the last result. invokeSuspend records the result and calls
 * initializeWebView again with itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class BannerRequestContinuation extends ContinuationImpl {
    public WebViewStartupWorker L$0;
    public int label;
    public final WebViewStartupWorker owner;
    public Object result;

    public BannerRequestContinuation(WebViewStartupWorker owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object paramObject) {
        this.result = paramObject;
        this.label |= Integer.MIN_VALUE;
        return WebViewStartupWorker.initializeWebView(this.owner, this);
    }
}
