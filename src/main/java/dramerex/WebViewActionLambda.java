/*
 * A two-argument suspend lambda over a WebViewWrapper that performs one action picked by actionId:
 * load a blank page, destroy, request layout, resume, pause, make the view visible, or wrap the
 * web view in a success result. invoke builds a fresh instance through create with the given
 * continuation and runs its invokeSuspend at once; only action 9 passes the produced value back,
 * while the others return Unit.
 */
package dramerex;

import app.core.BinaryInvoker;
import app.core.Continuation;
import app.core.ContinuationImpl2;
import app.core.CoroutineUtils;
import app.core.Unit;

public final class WebViewActionLambda extends ContinuationImpl2 implements BinaryInvoker {
    public final int actionId;
    public final WebViewWrapper webView;

    public WebViewActionLambda(WebViewWrapper webViewWrapper, Continuation continuation, int actionId) {
        super(2, continuation);
        this.actionId = actionId;
        this.webView = webViewWrapper;
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        // Ids 0 to 9 are carried over unchanged; any other id, negatives included, becomes 10.
        switch (this.actionId) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                return new WebViewActionLambda(this.webView, continuation, this.actionId);
            default:
                return new WebViewActionLambda(this.webView, continuation, 10);
        }
    }

    @Override 
    public final Object invoke(Object obj, Object obj2) {
        switch (this.actionId) {
            case 9:
                // Action 9's AdSuccessResult is returned to the caller; the default branch drops
                // whatever invokeSuspend produced.
                return ((WebViewActionLambda) create((Continuation) obj2, obj)).invokeSuspend(Unit.INSTANCE);
            default:
                ((WebViewActionLambda) create((Continuation) obj2, obj)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override 
    public final Object invokeSuspend(Object obj) {
        // Each branch first calls throwOnFailure on the resumed value, so a failure passed in is
        // rethrown before the web view is touched.
        int i = this.actionId;
        WebViewWrapper webViewWrapper = this.webView;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                CoroutineUtils.throwOnFailure(obj);
                webViewWrapper.loadUrl("about:blank");
                return unit;
            case 1:
                CoroutineUtils.throwOnFailure(obj);
                webViewWrapper.destroy();
                return unit;
            case 2:
                CoroutineUtils.throwOnFailure(obj);
                webViewWrapper.destroy();
                return unit;
            case 3:
                CoroutineUtils.throwOnFailure(obj);
                webViewWrapper.requestLayout();
                return unit;
            case 4:
                CoroutineUtils.throwOnFailure(obj);
                // Ids 1, 2, 4, 7 and 8 all end in the same destroy call.
                webViewWrapper.destroy();
                return unit;
            case 5:
                CoroutineUtils.throwOnFailure(obj);
                webViewWrapper.onResume();
                return unit;
            case 6:
                CoroutineUtils.throwOnFailure(obj);
                webViewWrapper.onPause();
                return unit;
            case 7:
                CoroutineUtils.throwOnFailure(obj);
                webViewWrapper.destroy();
                return unit;
            case 8:
                CoroutineUtils.throwOnFailure(obj);
                webViewWrapper.destroy();
                return unit;
            case 9:
                CoroutineUtils.throwOnFailure(obj);
                // Wraps the web view in a result instead of acting on it.
                return new AdSuccessResult(new AdResponseHolder(webViewWrapper));
            default:
                CoroutineUtils.throwOnFailure(obj);
                // 0 is View.VISIBLE; ids outside 0 to 9 end here.
                webViewWrapper.setVisibility(0);
                return unit;
        }
    }
}
