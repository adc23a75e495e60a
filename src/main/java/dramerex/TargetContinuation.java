/*
 * Resume point for the static TwoPieceAdBase.load, which it calls again with the stored target, a
 * null second argument and itself.
 */
package dramerex;

import app.core.ContinuationImpl;

public final class TargetContinuation extends ContinuationImpl {
   public TwoPieceAdBase owner;
   public Object frame;
   public int state;
   public final TwoPieceAdBase delegate;

   public TargetContinuation(TwoPieceAdBase target, ContinuationImpl completion) {
      super(completion);
      this.delegate = target;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.frame = result;
      // Setting the sign bit leaves the lower 31 bits of state intact, so a state of 2 becomes
      // 0x80000002.
      this.state |= Integer.MIN_VALUE;
      return TwoPieceAdBase.load(this.delegate, null, this);
   }
}
