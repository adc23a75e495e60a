/*
 * Resumes a suspended WebViewProfileManager.runPostInit call by saving the resume value, setting
 * the label's sign bit to mark a resumption, and calling the static method again with this
 * continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class PrefetchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final WebViewProfileManager owner;

    public PrefetchContinuation(WebViewProfileManager webViewProfileManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = webViewProfileManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return WebViewProfileManager.runPostInit(this.owner, this);
    }
}
