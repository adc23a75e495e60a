/*
 * Supplies the experiment ids signal, read from the config's signal collector on each call.
 */
package dramerex;

import app.core.Continuation;
import core.SignalSource;

public final class ExperimentIdsProvider implements SignalSource {
   public final CsrbConfig source;

   public ExperimentIdsProvider(CsrbConfig source) {
      source.getClass();
      this.source = source;
   }

   @Override
   public final SignalType getSignalType() {
      return SignalType.EXPERIMENT_IDS;
   }

   @Override
   public final Object collect(Continuation $completion) {
      // Returns a SuccessResult at once without suspending.
      return new SuccessResult(new ExperimentIdsSignal(this.source.signalCollector.getExperimentIds()));
   }
}
