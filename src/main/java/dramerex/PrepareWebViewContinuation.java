/*
 * Resume point for TwoPieceAdController.prepareWebView: it stores the result and sets the top bit
 * of resultFlags, then calls the static prepareWebView with the owning controller and this
 * continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class PrepareWebViewContinuation extends ContinuationImpl {
    public TwoPieceAdController delegate;
    public Object result;
    public int resultFlags;
    public final TwoPieceAdController owner;

    public PrepareWebViewContinuation(TwoPieceAdController twoPieceAdController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = twoPieceAdController;
    }

    @Override
    public final Object invokeSuspend( Object obj) {
        this.result = obj;
        this.resultFlags = this.resultFlags | Integer.MIN_VALUE;
        return TwoPieceAdController.prepareWebView(this.owner, this);
    }
}
