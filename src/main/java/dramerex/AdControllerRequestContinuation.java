/*
 * Holds the state for resuming BaseAdController.handleRequest. invokeSuspend stores the value it
 * is resumed with and calls handleRequest again with a null request scope and itself; the
 * requestScope, text and pendingState fields can hold the call's values between suspensions.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class AdControllerRequestContinuation extends ContinuationImpl {

    public AdRequestScope requestScope;
    public String text;
    public Object result;
    public int label;
    public final BaseAdController controller;
    public BaseAdController pendingState;

    public AdControllerRequestContinuation(BaseAdController controller, ContinuationImpl continuation) {
        super(continuation);
        this.controller = controller;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return controller.handleRequest((AdRequestScope) null, (ContinuationImpl) this);
    }
}
