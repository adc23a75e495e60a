/*
 * Holds the suspended state of WebViewProfileManager.prerenderJsAndCss and re-enters it on
 * resumption.
 */
package dramerex;

import app.core.ru;

import java.util.List;

public final class WebViewProfileContinuation2 extends ru {
    public final WebViewProfileManager profileManager;
    public int label;
    public List L$1;
    public List L$2;
    public WebViewProfileManager owner;
    public Object result;

    public WebViewProfileContinuation2(WebViewProfileManager profileManager, ru completion) {
        super(completion);
        this.profileManager = profileManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit before re-entry marks the call as a resumption with the stored
        // result.
        this.label |= Integer.MIN_VALUE;
        return WebViewProfileManager.prerenderJsAndCss(this.profileManager, null, this);
    }
}
