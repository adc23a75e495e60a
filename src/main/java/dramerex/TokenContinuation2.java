/*
 * Continuation for TokenFetcher.fetchToken: on resume it saves the result and re-enters fetchToken
 * with a null first argument and itself, so that method can continue from label.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class TokenContinuation2 extends ContinuationImpl {
   public int label;
   public Object result;
   public final TokenFetcher owner;

   public TokenContinuation2(TokenFetcher owner, ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Marks the continuation as resumed before re-entering the suspend function.
      this.label |= Integer.MIN_VALUE;
      return this.owner.fetchToken(null, this);
   }
}
