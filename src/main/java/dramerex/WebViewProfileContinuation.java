/*
 * Resumes WebViewProfileManager.initQuicHints by storing the resume value, setting the sign bit of
 * label and calling initQuicHints with the owner and this object.
 */
package dramerex;

import app.core.ru;

public final class WebViewProfileContinuation extends ru {
    public Object firstResult;
    public Object result;
    public ExpandableSession stage;
    public final WebViewProfileManager owner;
    public int label;

    public WebViewProfileContinuation(WebViewProfileManager webViewProfileManager, ru continuationImpl) {
        super(continuationImpl);
        this.owner = webViewProfileManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only result and label change here; firstResult and stage are not touched.
        this.label |= Integer.MIN_VALUE;
        return WebViewProfileManager.initQuicHints(this.owner, this);
    }
}
