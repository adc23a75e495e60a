/*
 * Resumes ChromeVariationsManager.runInitialization by storing the resume value, setting the sign
 * bit of label and calling runInitialization with the owner and this object.
 */
package dramerex;

import app.core.ru;

public final class ChromeVariationsContinuation extends ru {
    public Object result;
    public final ChromeVariationsManager owner;
    public int label;

    public ChromeVariationsContinuation(ChromeVariationsManager chromeVariationsManager, ru continuationImpl) {
        super(continuationImpl);
        this.owner = chromeVariationsManager;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Unlike some resumers, this one passes no extra arguments beyond the owner.
        return ChromeVariationsManager.runInitialization(this.owner, this);
    }
}
