/*
 * Holds the suspended state of AdPresenter.presentAd so that method can be resumed with a
 * delivered value.
 */
package dramerex;

import app.core.ContinuationImpl;
import app.core.StateHolder;

public final class PresentAdContinuation extends ContinuationImpl {

    public AdPresenter presenter;
    public StateHolder stateHolder;
    public int label;
    public Object result;
    public final AdPresenter outer;

    public PresentAdContinuation(AdPresenter adPresenter, ContinuationImpl continuation) {
        super(continuation);
        this.outer = adPresenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sign bit marks the continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters presentAd with this object so it continues from the saved label; null fills
        // the middle argument on resumption.
        return AdPresenter.presentAd(this.outer, null, this);
    }
}
