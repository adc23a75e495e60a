/*
 * Continuation for WebViewProfileManager.preconnectProfile: each resume stores the value in
 * result, sets the sign bit of label and calls that static method again with the owning manager
 * and this object.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class ProfileManagerContinuation extends ContinuationImpl {
    public final WebViewProfileManager owner;

    public ProfileManagerContinuation(WebViewProfileManager webViewProfileManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = webViewProfileManager;
    }

    public Object result;
    public WebViewProfile profile;
    public Object state;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return WebViewProfileManager.preconnectProfile(this.owner, this);
    }
}
