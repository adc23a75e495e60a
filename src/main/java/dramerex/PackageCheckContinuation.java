/*
 * Carries a suspended TwoPieceAdController.showTwoPiece call between resumptions. invokeSuspend
 * saves the incoming value in result, ORs Integer.MIN_VALUE into resultState and calls
 * showTwoPiece again with a null second argument and this continuation.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class PackageCheckContinuation extends ContinuationImpl {
    public TwoPieceAdController checker;
    public final TwoPieceAdController owner;
    public Object result;
    public int resultState;

    public PackageCheckContinuation(TwoPieceAdController twoPieceAdController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = twoPieceAdController;
    }

    @Override // app.core.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return TwoPieceAdController.showTwoPiece(this.owner, null, this);
    }
}
