/*
 * Completes the target signal with Unit whenever a message of its type arrives, and ignores the
 * scope and params.
 */
package dramerex;

import core.Completable;
import core.CompletableSignal;
import app.core.Continuation;
import core.MessageHandler;
import app.core.Unit;

import java.util.Map;

public final class UnitEventHandler implements MessageHandler {
   public final CompletableSignal target;

   public UnitEventHandler(CompletableSignal target) {
      this.target = target;
   }

   @Override
   public final Object handle(AdRequestScope scope, Map params, Continuation $completion) {
      Completable target = this.target;
      Unit unit = Unit.INSTANCE;
      // Returns the same Unit that it completed the signal with.
      target.complete(unit);
      return unit;
   }

   @Override
   public final int getType() {
      return 2;
   }
}
