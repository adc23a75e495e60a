/*
 * Resumes AdPresenter.present by storing the resume value, setting the sign bit of label and
 * calling present with the owner, null and this object.
 */
package dramerex;

import android.view.WindowManager;

import app.core.ru;

public final class WindowContinuation extends ru {
    public AdPresenter dispatcher;
    public Object result;
    public final AdPresenter owner;
    public int label;
    public WindowManager windowManager;

    public WindowContinuation(AdPresenter adPresenter, ru continuationImpl) {
        super(continuationImpl);
        this.owner = adPresenter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The null argument is passed on every resume; dispatcher and windowManager are not read
        // here.
        return AdPresenter.present(this.owner, null, this);
    }
}
