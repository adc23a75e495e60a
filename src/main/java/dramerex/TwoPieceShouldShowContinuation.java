/*
 * Keeps TwoPieceAdController.shouldShowPreviousWebView state across a suspension; invokeSuspend
 * stores the delivered result, sets the sign bit of label and calls shouldShowPreviousWebView
 * again on the owner with itself.
 */
package dramerex;

import app.core.ru;

public final class TwoPieceShouldShowContinuation
extends ru {
    public TwoPieceAdController controller;
    public int label;
    public Object result;
    public final TwoPieceAdController owner;

    public TwoPieceShouldShowContinuation(TwoPieceAdController owner, ru completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.shouldShowPreviousWebView(this);
    }
}
